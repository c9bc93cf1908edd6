/*
 * Drives the map screen and the location tracking service against the seeded backend, with the
 * device placed on the café by the base set-up. markerRow and pinColor read the map fragment's
 * view as a vertical list of rows, so every assertion about markers goes through them. The tests
 * reach the map from Home's side menu, directly, and from a tracking notice. One test changes the
 * backend's location interval and puts it back in a finally block, because the backend outlives
 * each test and the others expect its usual value.
 */
package com.ixdeno.cruisingoffduty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixdeno.cruisingoffduty.service.TrackingLocationService;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

public class MapAndPlacesTest extends AppTestCase {

    /** The stand-in map lists a row per marker after its my-location button: the pin, then title and snippet. */
    static LinearLayout markerRow(MapActivity map, String title) {
        LinearLayout markers = (LinearLayout) map.mapFragment.getView();
        // Starts at 1 to skip the first child, which is the my-location button and not a marker.
        // Gives null when no title matches, which the tests use to assert that a place is absent
        // from the map.
        for (int i = 1; i < markers.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) markers.getChildAt(i);
            // Child 1 of a row is the text column: its child 0 is the title and its child 1 the
            // snippet, which the distance check below reads the same way.
            if (title.equals(((TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(0)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Child 0 of a row is the pin view, whose background must be a ColorDrawable or the cast
     * fails; the int returned is that drawable's colour.
     */
    static int pinColor(LinearLayout row) {
        return ((ColorDrawable) row.getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void mapRowSavesMyPositionAndTheMapShowsThePlacesWithShowMaps() throws Exception {
        HomeActivity home = startHome(null);
        // Menu row 1 opens the map and also saves the device position onto the Parse installation,
        // so the test waits for the installation's objectId before checking that its latitude
        // equals the café's to within 1e-9.
        Intent intent = tapMenuRow(home, 1);
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        waitFor("the installation saved", () -> ParseInstallation.getCurrentInstallation().getObjectId() != null);
        assertEquals(CAFE_LAT, ParseInstallation.getCurrentInstallation().getDouble("latitude"), 1e-9);

        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Three children are the my-location row plus two markers, so only two places are put on
        // the map; the Crew Lounge is checked absent next.
        waitFor("the markers", () -> ((LinearLayout) map.mapFragment.getView()).getChildCount() == 3);
        assertNull(markerRow(map, "Crew Lounge"));
        LinearLayout cafe = markerRow(map, "Harbour Café");
        LinearLayout bar = markerRow(map, "Old Port Bar");
        // The two places get different pin colours from their backend data. The café shows 0.00 km
        // because the device sits exactly on it.
        assertEquals(0xFF00FF00, pinColor(cafe));
        assertEquals(0xFFFF0000, pinColor(bar));
        assertEquals("Distance: 0.00 km\nTap to see More Info",
                ((TextView) ((LinearLayout) cafe.getChildAt(1)).getChildAt(1)).getText().toString());

        // The bar's row starts no activity. The café's row opens its page and sets from_map, so
        // the page knows it came from the map.
        bar.performClick();
        assertNull(nextStarted(map));
        cafe.performClick();
        Intent site = nextStarted(map);
        assertEquals("http://127.0.0.1:1338/pages/harbour-cafe", site.getStringExtra("url"));
        assertTrue(site.getBooleanExtra("from_map", false));
    }

    @Test
    public void mapCopiesMyPositionSavesTheMapTypeAndMarksMe() throws Exception {
        // Built with no intent, the map still has the position placed in setUpDevice, and the copy
        // button writes it to the clipboard as "lat, lng".
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        map.findViewById(R.id.lay_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CAFE_LAT + ", " + CAFE_LNG, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The popup's listener is called directly with the satellite item; the choice is expected
        // in shared preferences under its display name, not its id.
        map.iv_map_types.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.satellite));
        assertEquals("Satellite", AppSharedPreferences.getMapTypeSelected(app));

        ((LinearLayout) map.mapFragment.getView()).getChildAt(0).performClick();
        // Clicking the first child, the my-location button, adds a Current Location marker with a
        // pin colour of its own.
        assertEquals(0xFFFF00FF, pinColor(markerRow(map, "Current Location")));
    }

    @Test
    public void nearAPushPlaceTheServiceNotifiesOnceAndTheNoticeOpensItsAlertAndMap() throws Exception {
        startHome(null);
        // Starting Home starts the tracking service with a 60-second interval from the backend.
        // Robolectric only records that start, so the test builds and starts the service itself
        // from the recorded intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(60, start.getLongExtra(TrackingLocationService.TIME_GET_LOCATION, 0));
        ServiceController<TrackingLocationService> service = Robolectric.buildService(TrackingLocationService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Advancing the looper 61 s lets one interval pass; the device is at the café, so exactly
        // one notice is posted, titled with that place.
        idle(61000);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Harbour Café", shadowOf(shown.get(0)).getContentTitle().toString());

        // After cancelling, a second interval must post nothing, so the service notifies a place
        // once even while the device stays near it.
        notifications.cancelAll();
        idle(61000);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        service.destroy();

        // The notice's pending intent reopens Home, which shows the place's alert. Its positive
        // button opens a map with only that place: two children, the my-location row and one
        // marker.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).create().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Breakfast for crews, two minutes from the gangway.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted(home)).setup().get();
        assertEquals(2, ((LinearLayout) map.mapFragment.getView()).getChildCount());
        assertNotNull(markerRow(map, "Harbour Café"));
    }

    @Test
    public void zeroTimeGetLocationStopsTheRunningService() throws Exception {
        // Robolectric's ActivityManager is told the tracking service is already running, so Home
        // finds it and has something to stop.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, TrackingLocationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        // A zero interval on the backend makes Home stop the service instead of starting it.
        setAppInfo("timeGetLocation", "0");
        try {
            startHome(null);
            // Waiting until the three places are stored makes sure Home has handled the backend's
            // answer before its service starts and stops are checked.
            waitFor("the places", () -> AppSharedPreferences.getLocationList(app).getList_location().size() == 3);
            assertNotNull(shadowOf(app).getNextStoppedService());
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            setAppInfo("timeGetLocation", "60");
        }
    }
}
