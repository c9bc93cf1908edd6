/*
 * Plain stand-in for Google Play services maps (a map renderer, not rebuilt): a marker's pin,
 * kept as its hue.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    public float getHue() {
        return mHue;
    }
}
