/*
 * Robolectric tests of the shared interstitial timer and of manual ads, built on AppTestCase
 * helpers such as startHome, idle, waitFor, letAnswersLand, setAppInfo and nextStarted. Each
 * interstitial shown is counted by log entries under the tag "InterstitialAd". The first test
 * places the interval between 29 and 31 s of idle time. Tests that change AppInfo put the sample
 * value back in finally, so later tests see the usual settings.
 */
package com.ixdeno.cruisingoffduty;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.ixdeno.cruisingoffduty.utils.TimerManualAds;
import com.ixdeno.cruisingoffduty.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestCase {

    /**
     * Counts every entry logged under that tag so far in the test.
     */
    static int interstitialsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void admobInterstitialShowsAfterTimeInterstitialWhileTheAppIsInFront() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits until the timer runs after the interstitial is set up, so the idle times below are
        // measured from a known start.
        waitFor("the loaded interstitial's timer", () -> TimerManualAds.isRunning);
        // Home's resume loads the settings once more and sets up a new interstitial.
        letAnswersLand();
        // 29 s shows nothing; 2 s more crosses the interval, and the first show logs the sample
        // id.
        idle(29000);
        assertEquals(0, interstitialsShown());
        idle(2000);
        assertEquals("show interstitial-sample-id", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

        // A second home screen sets the timer up with its own interstitial, the next one shown.
        setAppInfo("AndroidAdmobInterstitial", "second-home-id");
        try {
            startHome(null);
            letAnswersLand();
            idle(31000);
            assertEquals("show second-home-id", ShadowLog.getLogsForTag("InterstitialAd").get(interstitialsShown() - 1).msg);
        } finally {
            setAppInfo("AndroidAdmobInterstitial", "interstitial-sample-id");
        }
    }

    @Test
    public void stoppedTimerOrTurnedOffAdsShowNoInterstitial() throws Exception {
        HomeActivity home = startHome(null);
        // With the tracker paused, 31 s pass without a show, since the timer counts only while a
        // screen is active.
        ActiveActivitiesTracker.activityPause(home);
        idle(31000);
        assertEquals(0, interstitialsShown());

        // Marking Home active again lets the timer count, and after 31 s exactly one show is
        // logged.
        ActiveActivitiesTracker.activityStarted(home);
        letAnswersLand();
        idle(31000);
        assertEquals(1, interstitialsShown());

        // With ads turned off, another 31 s adds no show, so the count stays at 1.
        AppSharedPreferences.setTurnOfAds(app, true);
        idle(31000);
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void manualAdsOpenAfterTheTimerAndRotateOverTheUnexpiredAds() throws Exception {
        setAppInfo("adsType", "manually");
        try {
            HomeActivity home = startHome(null);
            // Waits for the three portrait ads to be stored before the clock is run.
            waitFor("the ads", () -> AppSharedPreferences.getPortraitAdsList(app).getList_data().size() == 3);
            idle(31000);
            // In manual mode the timer starts AdvertiseManualActivity rather than showing an AdMob
            // interstitial.
            Intent start = nextStarted(home);
            assertEquals(AdvertiseManualActivity.class.getName(), start.getComponent().getClassName());

            // First opening: an image, whose overlay tap opens the ad link and whose close button
            // finishes the screen.
            AdvertiseManualActivity image = Robolectric.buildActivity(AdvertiseManualActivity.class, start).setup().get();
            assertEquals(View.VISIBLE, image.iv_home.getVisibility());
            image.lay_overlay.performClick();
            assertEquals("http://127.0.0.1:1338/pages/offer", nextStarted(image).getDataString());
            image.iv_close.performClick();
            assertTrue(image.isFinishing());

            // Built with no intent, the next opening takes the next ad in the rotation, a video
            // loaded in the WebView.
            AdvertiseManualActivity video = Robolectric.buildActivity(AdvertiseManualActivity.class).setup().get();
            assertEquals(View.VISIBLE, video.webView.getVisibility());
            assertEquals("http://127.0.0.1:1338/pages/video", shadowOf(video.webView).getLastLoadedUrl());

            // The third opening expects the offer link again, the rotation having come back round
            // to it.
            AdvertiseManualActivity wrapped = Robolectric.buildActivity(AdvertiseManualActivity.class).setup().get();
            assertEquals("http://127.0.0.1:1338/pages/offer", wrapped.model.getLink());

            // Landscape qualifiers switch to the landscape list, which keeps its own index: after
            // one landscape ad it stands at 1.
            RuntimeEnvironment.setQualifiers("+land");
            AdvertiseManualActivity landscape = Robolectric.buildActivity(AdvertiseManualActivity.class).setup().get();
            assertEquals("http://127.0.0.1:1338/pages/offer-wide", landscape.model.getLink());
            assertEquals(1, AppSharedPreferences.getNextLandscapetAdsIndex(app));
        } finally {
            setAppInfo("adsType", "admob");
        }
    }

    @Test
    public void anAdIsOverOnItsEndDayAndAnAllExpiredListStartsNoAd() throws Exception {
        // The same dd-MM-yyyy form that endDate uses.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // An ad is over on its own end day: today counts as over, and tomorrow, 86400000 ms ahead,
        // does not.
        assertTrue(Utils.isOverEndDate(Utils.convertStringToDate(format.format(new Date()))));
        assertFalse(Utils.isOverEndDate(Utils.convertStringToDate(format.format(new Date(System.currentTimeMillis() + 86400000L)))));

        HomeActivity home = startHome(null);
        // A single ad whose end day has passed, so the whole stored list is expired.
        AppSharedPreferences.setPortraitAdsList(app, "[{\"image\":\"x\",\"endDate\":\"01-01-2020\"}]");
        assertTrue(home.isOverEndDate());
        home.startAdManualActivity();
        // With every ad expired, startAdManualActivity starts no activity.
        assertNull(nextStarted(home));
    }
}
