/*
 * Bound service that runs location tracking on its own worker thread and reports each fix as
 * country, locality and street text. A client binds, gets the instance through
 * LocationBinder.getService and sets the listener. The thread started in onCreate registers for
 * updates through LocationUtils and reverse-geocodes each change for that listener. onDestroy
 * quits the thread's looper and unregisters the updates.
 */
package com.zenmetix.roudian.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.zenmetix.roudian.util.LocationUtils;

public class LocationService extends Service {

    /**
     * Set from the binding client and read on the worker thread; while it is null, updates are
     * ignored and no geocoding happens.
     */
    private OnGetLocationListener onGetLocationListener;
    /** The worker thread's looper, quit when the service is destroyed so the thread ends. */
    private Looper looper;

    public void setOnGetLocationListener(OnGetLocationListener onGetLocationListener) {
        this.onGetLocationListener = onGetLocationListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the thread a message queue; Looper.loop below keeps the thread running
                // until onDestroy quits this looper.
                Looper.prepare();
                looper = Looper.myLooper();
                // Without fine-location permission the thread returns before looping and ends, so
                // no updates are registered.
                if (ActivityCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                LocationUtils.register(0, 0, new LocationUtils.OnLocationChangeListener() {

                    @Override
                    public void getLastKnownLocation(Location location) {

                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        double lat = location.getLatitude();
                        double lon = location.getLongitude();
                        if (onGetLocationListener != null) {
                            // The three lookups run on the worker thread, and the listener is
                            // called on that thread too.
                            String country = LocationUtils.getCountryName(lat, lon);
                            String locality = LocationUtils.getLocality(lat, lon);
                            String street = LocationUtils.getStreet(lat, lon);
                            onGetLocationListener.getLocation(country, locality, street);
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }
                });
                Looper.loop();
            }
        }).start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and every binder returns this same service instance.
        return new LocationBinder();
    }

    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    public interface OnGetLocationListener {
        void getLocation(String country, String locality, String street);
    }

    @Override
    public void onDestroy() {
        // Quitting ends Looper.loop, which lets the worker thread's run method finish.
        if (looper != null) {
            looper.quit();
        }
        // Unregistering and clearing the listener happen only when coarse-location permission is
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationUtils.unregister();
        onGetLocationListener = null;
        super.onDestroy();
    }
}
