/*
 * Plain stand-in for Google Play services analytics (a tracking service, not rebuilt): each hit is
 * logged under the tag "Tracker" and sent nowhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", mTrackingId + " " + mScreenName + " " + hit);
    }
}
