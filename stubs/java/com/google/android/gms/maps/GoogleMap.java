/*
 * Plain stand-in for Google Play services maps (a map renderer, not rebuilt): it draws no map. It
 * keeps what the app gives it and lists each marker as a row: a square in the pin's hue and the
 * info window's contents; a tap on a row is a tap on that marker's info window. With my location
 * enabled, a button at the top stands for the my-location button.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Unlike the real GoogleMap, this stub draws no map: each marker is a row of a vertical list, and
 * the map type and camera are only stored.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    final LinearLayout view;
    private final Button mMyLocationButton;
    private final UiSettings mUiSettings = new UiSettings();
    private int mMapType = MAP_TYPE_NORMAL;
    private CameraUpdate mCamera;
    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    GoogleMap(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        mMyLocationButton = new Button(context);
        mMyLocationButton.setText("My location");
        mMyLocationButton.setVisibility(View.GONE);
        mMyLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMyLocationButtonClickListener != null) {
                    // The returned boolean is ignored here, while the real map centres on the user
                    // when it is false.
                    mOnMyLocationButtonClickListener.onMyLocationButtonClick();
                }
            }
        });
        view.addView(mMyLocationButton);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        Context context = view.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setPadding(16, 16, 16, 16);
        View pin = new View(context);
        pin.setBackgroundColor(Color.HSVToColor(new float[] {options.getIcon().getHue(), 1f, 1f}));
        row.addView(pin, new LinearLayout.LayoutParams(40, 40));
        // The contents are built once, when the marker is added, not when its info window opens as
        // on the real map.
        View contents = mInfoWindowAdapter == null ? null : mInfoWindowAdapter.getInfoWindow(marker);
        if (contents == null && mInfoWindowAdapter != null) {
            contents = mInfoWindowAdapter.getInfoContents(marker);
        }
        if (contents == null) {
            TextView title = new TextView(context);
            title.setText(marker.getTitle());
            contents = title;
        }
        row.addView(contents);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInfoWindowClickListener != null) {
                    mOnInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        view.addView(row);
        return marker;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public void animateCamera(CameraUpdate update) {
        mCamera = update;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }
}
