/*
 * Keeps one LocationManager and listener pair in static fields. register first tears down the
 * previous pair, picks the best enabled provider, reports any last known fix, then wraps the
 * caller's listener and requests updates. unregister removes the updates and clears both fields.
 * The three geocoding helpers share getAddress, which asks Geocoder for at most one result and
 * turns I/O or argument errors into null.
 */
package com.zenmetix.roudian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zenmetix.roudian.base.BaseApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location updates through LocationManager (one listener at a time) and reverse geocoding through
 * Geocoder. The caller must hold a location permission.
 */
public class LocationUtils {

    /**
     * Set only once a provider is found, so a failed register leaves both fields null.
     */
    private static LocationManager locationManager;
    private static LocationListener locationListener;

    /**
     * Starts updates from the best enabled provider; they arrive on the calling thread's Looper.
     * The last known location, if any, is reported first. False when no provider is enabled.
     */
    @SuppressLint("MissingPermission")
    public static boolean register(long minTime, long minDistance, final OnLocationChangeListener listener) {
        // Runs first so that a second register replaces the running updates instead of adding to
        // them, even when this call then returns false.
        unregister();
        LocationManager lm = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the choice to enabled providers; an empty Criteria sets no other
        // requirement.
        String provider = lm == null ? null : lm.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return false;
        }
        // Reported before updates start, so the caller may get an old fix straight away.
        Location last = lm.getLastKnownLocation(provider);
        if (last != null) {
            listener.getLastKnownLocation(last);
        }
        locationManager = lm;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            // Provider switch-on and switch-off are dropped, so the caller is not told when its
            // provider is turned off.
            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // minTime is in milliseconds and minDistance in metres. Calling this from a thread without
        // a Looper throws.
        lm.requestLocationUpdates(provider, minTime, minDistance, locationListener);
        return true;
    }

    public static void unregister() {
        // The checks let a call made before any register, or a repeated call, pass without
        // touching LocationManager.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationManager = null;
        locationListener = null;
    }

    /** Blocking. Null when the place cannot be resolved. */
    public static String getCountryName(double latitude, double longitude) {
        Address address = getAddress(latitude, longitude);
        return address == null ? null : address.getCountryName();
    }

    /** Blocking. The city, or null. */
    public static String getLocality(double latitude, double longitude) {
        Address address = getAddress(latitude, longitude);
        return address == null ? null : address.getLocality();
    }

    /** Blocking. The street name, or null. */
    public static String getStreet(double latitude, double longitude) {
        Address address = getAddress(latitude, longitude);
        return address == null ? null : address.getThoroughfare();
    }

    private static Address getAddress(double latitude, double longitude) {
        try {
            // A new Geocoder with the default locale for each call, so names come back in the
            // device language; maxResults 1 keeps only the closest match.
            List<Address> list = new Geocoder(BaseApplication.getInstance(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public interface OnLocationChangeListener {
        void getLastKnownLocation(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }
}
