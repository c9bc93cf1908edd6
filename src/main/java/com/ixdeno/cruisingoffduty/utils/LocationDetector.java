/*
 * getLocation registers this object as listener for each enabled provider and seeds the
 * coordinates from the last known fix. Later provider updates overwrite them through
 * onLocationChanged. latitude and longitude stay 0.0 until a fix arrives from either path.
 */
package com.ixdeno.cruisingoffduty.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.ixdeno.cruisingoffduty.R;

/**
 * The device position from the GPS or network provider. getLocation must run before
 * canGetLocation and the getters; the fix then follows the provider's updates.
 */
public class LocationDetector implements LocationListener {
    /**
     * Providers are asked for updates no more often than about every 60 s, and only after 10 m of
     * movement.
     */
    private static final long MIN_TIME_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_UPDATES = 10;

    Context context;
    LocationManager locationManager;
    /**
     * false until getLocation runs, so calling canGetLocation first reports no location.
     */
    boolean canGetLocation = false;
    /**
     * canGetLocation can be true while these are still 0.0, when neither provider has a last known
     * fix.
     */
    double latitude = 0.0;
    double longitude = 0.0;

    public LocationDetector(Context context) {
        this.context = context;
    }

    public Location getLocation() {
        Location location = null;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either provider is switched on, even before any fix exists.
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        try {
            // The network fix comes first; a GPS fix, when there is one, replaces it.
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES, this);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES, this);
                Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gps != null) {
                    location = gps;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException, such as a GPS request made with coarse permission only, sets
            // false even when a network fix has already been read; that fix is still applied
            // below.
            canGetLocation = false;
        }
        // Only a real fix overwrites the coordinates; with none, the previous values, or 0.0,
        // stay.
        if (location != null) {
            onLocationChanged(location);
        }
        // May be null; callers that use the getters get the stored coordinates instead.
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on; yes opens the location settings.
     */
    public void showSettingsAlert() {
        // Uses OK and Cancel as the button labels; the cancel handler below is empty.
        Utils.showAlert(context, context.getString(R.string.location_is_off), context.getString(R.string.turn_on_location_in_settings),
                android.R.string.ok, android.R.string.cancel, new AlertPopupListener() {

            @Override
            public void positiveButtonClick() {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

            @Override
            public void nagativeButtonClick() {
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called both by the providers and by getLocation with the last known fix, so the getters
        // follow whichever came last.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * Status and on or off changes are ignored; canGetLocation changes only on the next
     * getLocation.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
