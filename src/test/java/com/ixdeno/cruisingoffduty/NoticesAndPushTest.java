/*
 * Exercises in-app notices and push messages against the backend. Notices come from the backend
 * into shared preferences and Home's side menu, which shows the unread count; the tests open them
 * through NotificationListActivity and feed its result back to Home. push() imitates Google
 * services delivering a message: a GCM broadcast whose receiver starts Parse's PushService, which
 * the helper then builds and runs until it stops itself. Each call therefore returns with the push
 * fully handled, whether it ended as a dialog on a showing screen, a system notice, or nothing.
 */
package com.ixdeno.cruisingoffduty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdeno.cruisingoffduty.model.MainNotificationModel;
import com.ixdeno.cruisingoffduty.model.NotificationModel;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.parse.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class NoticesAndPushTest extends AppTestCase {

    /**
     * Numbers the pushes so each message carries its own push_id; it is static, so the ids stay
     * distinct across the tests of one run.
     */
    static int pushes;

    /** Delivers a push as Google services does: the GCM message, then the push service that it starts. */
    static void push(String json) throws InterruptedException {
        // The helper is static and lacks the instance field, so it takes the application from
        // Robolectric.
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast targets this package and category, as a GCM message does, with the payload
        // in the data extra.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("data", json).putExtra("push_id", "push-" + ++pushes)
                .putExtra("time", String.valueOf(System.currentTimeMillis())));
        idle(100);
        Intent started;
        // Robolectric records started services in order, so earlier starts, such as the tracking
        // service that Home starts, are skipped until the PushService intent appears.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!new ComponentName(app, PushService.class).equals(started.getComponent()));
        // The service is run by hand because Robolectric only records the start; waiting until it
        // stops itself means the message has been fully processed.
        PushService service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
        waitFor("the push service", () -> shadowOf(service).isStoppedBySelf());
        idle(100);
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void noticeTapMarksItReadShowsItsAlertAndLowersTheCount() throws Exception {
        HomeActivity home = startHome(null);
        // The backend seeds three unread notices, so the menu count starts at 3.
        assertEquals("3", home.menuLeft.tv_noti_number.getText().toString());
        home.menuLeft.lay_notification.performClick();
        Intent open = nextStarted(home);
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, open).setup().get();
        ((ListView) list.findViewById(R.id.lv_notification)).performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        NotificationModel chosen = (NotificationModel) result.getSerializableExtra("open_notification");
        assertTrue(chosen.isIs_read());
        assertTrue(AppSharedPreferences.getNotificationList(app).getList_notification().get(1).isIs_read());

        // Feeding the result back to Home lowers the count from 3 to 2 and shows the notice's
        // description in an alert whose positive button opens the notice's link.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("2", home.menuLeft.tv_noti_number.getText().toString());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(chosen.getDescription(), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(chosen.getLink(), nextStarted(home).getStringExtra("url"));
    }

    @Test
    public void readNoticesStayReadWhenTheListReloads() throws Exception {
        HomeActivity home = startHome(null);
        MainNotificationModel stored = AppSharedPreferences.getNotificationList(app);
        String readId = stored.getList_notification().get(0).getId();
        // Marking the first notice read straight in preferences and then reloading the menu checks
        // that the reload keeps read flags by id: only readId stays read, and the count goes from
        // 3 to 2.
        stored.getList_notification().get(0).setIs_read(true);
        AppSharedPreferences.setNotificationList(app, stored);
        home.menuLeft.resetMenu();
        waitFor("the reloaded count", () -> "2".equals(home.menuLeft.tv_noti_number.getText().toString()));
        for (NotificationModel model : AppSharedPreferences.getNotificationList(app).getList_notification()) {
            assertEquals(model.getId().equals(readId), model.isIs_read());
        }
    }

    @Test
    public void pushOnAShowingScreenOpensTheDialogForcedOnlyWithOpen() throws Exception {
        HomeActivity home = startHome(null);
        push("{\"alert\":\"Shore bus at 9\",\"link\":\"127.0.0.1:1338/pages/shore-bus\",\"isForce\":\"YES\"}");
        DialogCustom forced = (DialogCustom) ShadowDialog.getLatestDialog();
        assertEquals("Shore bus at 9", ((TextView) forced.findViewById(R.id.dialog_custom_des)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.dialog_btn_close).getVisibility());
        forced.findViewById(R.id.dialog_btn_open).performClick();
        Intent browser = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:1338/pages/shore-bus", browser.getDataString());

        // Any other isForce value shows the close button, which dismisses the dialog without
        // starting anything.
        push("{\"alert\":\"Beach day\",\"isForce\":\"no\"}");
        DialogCustom plain = (DialogCustom) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.dialog_btn_close).getVisibility());
        plain.findViewById(R.id.dialog_btn_close).performClick();
        assertFalse(plain.isShowing());
        assertNull(nextStarted(home));
    }

    @Test
    public void pushWithNoScreenPostsANoticeWhoseTapReachesHomesDialog() throws Exception {
        // With no activity showing, the push posts a system notice instead of a dialog. Its tap
        // reaches NotificationActivity, which finishes at once and starts the splash; after the
        // splash's two-second delay, Home shows the push's dialog.
        push("{\"alert\":\"Beach day on Sunday\",\"link\":\"http://127.0.0.1:1338/pages/beach\",\"type\":\"Link\"}");
        assertEquals(1, notifications().size());
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        NotificationActivity target = Robolectric.buildActivity(NotificationActivity.class, tap).create().get();
        assertTrue(target.isFinishing());
        Intent splashIntent = nextStarted(target);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        idle(2000);
        Robolectric.buildActivity(HomeActivity.class, nextStarted(splash)).create();
        DialogCustom dialog = (DialogCustom) ShadowDialog.getLatestDialog();
        assertEquals("Beach day on Sunday", ((TextView) dialog.findViewById(R.id.dialog_custom_des)).getText().toString());
    }

    @Test
    public void malformedOrEmptyPushesAreDropped() throws Exception {
        // Neither a payload that is not JSON nor one with an empty alert posts a notice. Each
        // push() call still waits for the service to stop itself, so bad input must end the
        // service too.
        push("not json");
        push("{\"alert\":\"\"}");
        assertTrue(notifications().isEmpty());
    }
}
