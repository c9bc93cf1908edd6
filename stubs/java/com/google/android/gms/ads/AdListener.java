/*
 * Plain stand-in for Google Play services ads (an ad service, not rebuilt): what an ad reports.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
