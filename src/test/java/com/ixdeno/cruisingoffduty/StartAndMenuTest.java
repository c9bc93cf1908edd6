/*
 * Checks start-up and Home's side menu: the splash hand-off, which backend rows appear and in what
 * order, the Circles theme's grid, switching languages, and the one-time location and message
 * dialogs. Tests that change the backend theme put it back in a finally block. The dialog tests
 * rely on what Home stores between starts, and they reset ShadowAlertDialog in between, so a null
 * afterwards means that start showed no new dialog.
 */
package com.ixdeno.cruisingoffduty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import static android.content.Context.LOCATION_SERVICE;

import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class StartAndMenuTest extends AppTestCase {

    @Test
    public void splashOpensHomeWhichLoadsTheServersBackground() throws Exception {
        // The launcher intent reaches the splash, which after its two-second delay starts Home and
        // finishes.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle(2000);
        Intent home = nextStarted(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        startHome(home);
        // Home fetches its background; the stored link must point to a Parse file served by the
        // backend.
        waitFor("the background link", () -> AppSharedPreferences.getHomePortStraitLink(app).startsWith("http://127.0.0.1:1337/parse/files/"));
    }

    @Test
    public void menuShowsRowsMarkedYesInKeyOrder() throws Exception {
        HomeActivity home = startHome(null);
        ListView menu = (ListView) home.menuLeft.view.findViewById(R.id.lv_menu);
        List<String> titles = new ArrayList<>();
        // Each row's view is built from the adapter, so the titles checked are the ones drawn, not
        // just the model's.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv_title)).getText().toString());
        }
        // Only the rows marked yes appear, ordered by key; in the standard theme the side menu is
        // open on start.
        assertEquals(List.of("Welcome", "Map", "Ports", "Search", "Cruise line"), titles);
        assertTrue(home.getSlidingMenu().isMenuShowing());
        // The activity tracker must have logged under the Tracker tag.
        assertFalse(ShadowLog.getLogsForTag("Tracker").isEmpty());
    }

    @Test
    public void firstRunAsksOnceForLocationWhenItIsOff() throws Exception {
        // With location off, the first Home asks for it; declining is remembered, so a second Home
        // shows no dialog.
        shadowOf((LocationManager) app.getSystemService(LOCATION_SERVICE)).setLocationEnabled(false);
        Robolectric.buildActivity(HomeActivity.class).create();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.this_app_will_tracking_your_location), shadowOf(ask).getMessage().toString());
        ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        ShadowAlertDialog.reset();

        Robolectric.buildActivity(HomeActivity.class).create();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void circlesThemeShowsTheMenuAsAGrid() throws Exception {
        setAppInfo("theme", "Circles");
        try {
            HomeActivity home = startHome(null);
            // Circles shows the same five rows in gv_menu and hides the list.
            android.widget.GridView grid = (android.widget.GridView) home.menuLeft.view.findViewById(R.id.gv_menu);
            assertEquals(android.view.View.VISIBLE, grid.getVisibility());
            assertEquals(android.view.View.GONE, home.menuLeft.lv_menu.getVisibility());
            assertEquals(5, grid.getAdapter().getCount());
        } finally {
            setAppInfo("theme", "Standard");
        }
    }

    @Test
    public void choosingALanguageReloadsTitlesLinksAndTheNoticeLabel() throws Exception {
        HomeActivity home = startHome(null);
        assertEquals("Notifications", home.menuLeft.tv_notification.getText().toString());
        home.menuLeft.openMenuLanguage();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the language popup is French; the menu reloads from the backend with French
        // titles, links and notice label.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        waitFor("French titles", () -> "Bienvenue".equals(home.menuLeft.list_data.get(0).getTitle()));
        assertEquals("French", AppSharedPreferences.getLanguageSelected(app));
        // A row's value is its link, which changes with the language as well.
        assertEquals("http://127.0.0.1:1338/pages/escales", home.menuLeft.list_data.get(2).getValue());
        assertEquals("Avis", home.menuLeft.tv_notification.getText().toString());
    }

    @Test
    public void messageStaysAwayAfterDontShowAgainButNotAfterRemindLater() throws Exception {
        String message = "Welcome aboard! New places were added this week.";
        startHome(null);
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        // The negative button only puts the message off, so it shows again on the next start; the
        // positive one stops it, so the third start shows nothing.
        alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        ShadowAlertDialog.reset();

        startHome(null);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        ShadowAlertDialog.reset();

        startHome(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
