/*
 * Plain stand-in for Google Play services maps (a map renderer, not rebuilt): the map's controls.
 */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean mZoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
