package com.ixdeno.cruisingoffduty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.ixdeno.cruisingoffduty.utils.TimerManualAds;
import com.parse.ParseTestReset;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against the backend that stubs/backend.sh starts, as a device with
 * Google services and the app installed: location permissions granted, a position at the seeded
 * Harbour Café.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static final double CAFE_LAT = 43.2965, CAFE_LNG = 5.3698;

    Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PackageInfo googleServices = new PackageInfo();
        googleServices.packageName = "com.google.android.gsf";
        shadowOf(app.getPackageManager()).installPackage(googleServices);
        ParseTestReset.forgetPushType();
        placeDevice(CAFE_LAT, CAFE_LNG);
    }

    /**
     * Lets the backend's answers to this test's requests arrive within it, then clears the static
     * state that outlives a test. The shared ImageLoader keeps its first set-up, so that an answer
     * that still comes late finds it ready.
     */
    @After
    public void resetStatics() throws InterruptedException {
        letAnswersLand();
        ParseTestReset.reset();
        BaseActivity.isShowing = false;
        ReflectionHelpers.setStaticField(ActiveActivitiesTracker.class, "sActiveActivities", 0);
        TimerManualAds.handler = null;
        TimerManualAds.r = null;
        TimerManualAds.isRunning = false;
        TimerManualAds.time_stop = false;
    }

    /** Runs the main looper for a moment, while answers to requests already sent arrive. */
    static void letAnswersLand() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    void placeDevice(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Runs the main looper, while the backend answers on Parse's threads, until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home with its menu and notices loaded from the backend. */
    HomeActivity startHome(Intent intent) throws InterruptedException {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        final ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        waitFor("the menu", () -> home.menuLeft.list_data.size() > 0 && home.menuLeft.lay_progress.getVisibility() != android.view.View.VISIBLE);
        idle(1000);
        return home;
    }

    /** Taps a row of Home's side menu, as LeftMenuFragment lists it, and gives what that started. */
    static Intent tapMenuRow(HomeActivity home, int position) {
        home.menuLeft.lv_menu.performItemClick(null, position, position);
        idle(100);
        return nextStarted(home);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Changes one AppInfo setting on the backend with the master key (accepted from this machine only). */
    static void setAppInfo(String key, String value) throws Exception {
        URL url = new URL("http://127.0.0.1:1337/parse/classes/AppInfo?where="
                + java.net.URLEncoder.encode("{\"key\":\"" + key + "\"}", "UTF-8"));
        String id = new org.json.JSONObject(new String(open(url, "GET", null).getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONArray("results").getJSONObject(0).getString("objectId");
        HttpURLConnection put = open(new URL("http://127.0.0.1:1337/parse/classes/AppInfo/" + id), "PUT",
                new org.json.JSONObject().put("value", value).toString());
        assertTrue(put.getResponseCode() == 200);
    }

    private static HttpURLConnection open(URL url, String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "cruisingoffduty");
        connection.setRequestProperty("X-Parse-Master-Key", "cruisingoffduty-master");
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }
}
