/*
 * Runs one delayed ad job at a time with shared static state: time is the delay in ms, handler and
 * r are the pending job, time_stop is a pause flag and isRunning tells whether r is posted. Each
 * timerTick call (for an interstitial) or timerTickForAdsManually call (for a
 * StartManualAdsListener) cancels the previous job and posts its own on a Handler bound to the
 * calling thread's Looper. stopTimer only pauses; startTimer reposts the last job.
 */
package com.ixdeno.cruisingoffduty.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;

public class TimerManualAds {

    public static int time = 0;
    public static Handler handler;
    public static Runnable r = null;
    public static boolean time_stop = false;
    public static boolean isRunning = false;

    /**
     * A null or blank interval keeps the previous time; otherwise "30" becomes 30000 ms, and a
     * non-numeric string throws NumberFormatException. An ads type change drops the handler but
     * keeps r, so startTimer cannot repost until the next tick call creates a new handler.
     */
    public static void updateTimeInterstitialAndAdsType(Context context, String time_interstitial, String ads_type){
        if (time_interstitial != null && !time_interstitial.equals("")) {
            time = Integer.parseInt(time_interstitial) * 1000;
        }
        if(ads_type !=null && !ads_type.equals("") && !ads_type.equals(AppSharedPreferences.getAdsType(context))){
            AppSharedPreferences.setAdsType(context, ads_type);
            if(handler !=null){
                if(r != null){
                    handler.removeCallbacks(r);
                }
                handler = null;
            }
        }
    }

    public static void timerTick(final Context context, final InterstitialAd mInterstitialAd, String time_interstitial) {
        // This parses without a blank check, so null or "" throws NumberFormatException; "0" or a
        // negative value posts nothing and leaves any earlier runnable pending.
        time = Integer.parseInt(time_interstitial) * 1000;
        if (time > 0) {
            // Each call replaces the pending runnable, so the ad of the latest call is the one
            // shown. No second runnable is posted.
            if (handler != null) {
                handler.removeCallbacks(r);
            }
            handler = new Handler();
            r = new Runnable() {
                @Override
                public void run() {
                    // Cleared before the checks, so even a skipped ad lets startTimer repost this
                    // runnable later.
                    isRunning = false;
                    if (mInterstitialAd.isLoaded() && !time_stop && !AppSharedPreferences.isTurnOfAds(context)) {
                        mInterstitialAd.show();
                    }
                }
            };
            handler.postDelayed(r, time);
            isRunning = true;
        }
    }

    public static void timerTickForAdsManually(final Context context, String time_interstitial, final StartManualAdsListener listener) {
        time = Integer.parseInt(time_interstitial) * 1000;
        if (time > 0 && time>0) {
            // As in timerTick, the latest call's screen and listener replace the pending ones.
            if (handler != null) {
                handler.removeCallbacks(r);
            }
            handler = new Handler();
            r = new Runnable() {
                @Override
                public void run() {
                    Log.i("url", "timer run");
                    Log.i("url", "timer run, time stop" + time_stop);
                    isRunning = false;
                    if (!time_stop && !AppSharedPreferences.isTurnOfAds(context)) {
                        listener.startAds();
                    }
                }
            };
            handler.postDelayed(r, time);
            isRunning = true;
        }
    }

    /**
     * Does not remove the posted runnable; it still fires, sees time_stop, skips the ad and leaves
     * isRunning false for startTimer.
     */
    public static void stopTimer() {
        time_stop = true;
        Log.i("url", "stop timer");
    }


    /**
     * Reposts the last runnable for the full delay in time, not the time that was left.
     */
    public static void startTimer() {
        time_stop = false;
        if (!isRunning) {
            if (handler != null && r != null) {
                Log.i("url", "start timer");
                handler.postDelayed(r, time);
                isRunning = true;
            }
        }else{
            Log.i("url", "running");
        }
    }
}
