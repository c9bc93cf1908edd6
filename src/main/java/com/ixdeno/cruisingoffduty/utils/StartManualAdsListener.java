/*
 * Callback that TimerManualAds.timerTickForAdsManually invokes when its delay ends.
 */
package com.ixdeno.cruisingoffduty.utils;

public interface StartManualAdsListener {
    public void startAds();
}
