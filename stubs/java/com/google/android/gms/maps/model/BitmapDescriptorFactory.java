/*
 * Plain stand-in for Google Play services maps (a map renderer, not rebuilt): makes pins.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static final float HUE_GREEN = 120f;
    public static final float HUE_MAGENTA = 300f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
