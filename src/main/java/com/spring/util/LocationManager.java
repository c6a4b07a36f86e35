package com.spring.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the device's latest location for the beauty contest. Recording takes the last known fix
 * of the network and GPS providers and asks the first enabled one (network before GPS) once for
 * a fresh fix; it needs the location permission and does nothing without it.
 */
public class LocationManager {
    private static final String[] PROVIDERS = {
            android.location.LocationManager.NETWORK_PROVIDER,
            android.location.LocationManager.GPS_PROVIDER,
    };

    private final Context mContext;
    private final android.location.LocationManager mSystemManager;
    private Location mLocation = null;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            keep(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationManager(Activity activity) {
        mContext = activity.getApplicationContext();
        mSystemManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * true records the current location; false cancels fresh fixes still pending.
     */
    public void recordLocation(boolean record) {
        if (mSystemManager == null) {
            return;
        }
        if (!record) {
            mSystemManager.removeUpdates(mListener);
            return;
        }
        if (!hasPermission()) {
            return;
        }
        String freshProvider = null;
        for (String provider : PROVIDERS) {
            try {
                if (mSystemManager.isProviderEnabled(provider)) {
                    keep(mSystemManager.getLastKnownLocation(provider));
                    if (freshProvider == null) {
                        freshProvider = provider;
                    }
                }
            } catch (SecurityException e) {
                // permission withdrawn meanwhile
            } catch (IllegalArgumentException e) {
                // provider unknown on this device
            }
        }
        if (freshProvider != null) {
            try {
                mSystemManager.requestSingleUpdate(freshProvider, mListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // permission withdrawn meanwhile
            }
        }
    }

    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Keeps the newer of the held and the given fix. */
    private synchronized void keep(Location location) {
        if (location != null && (mLocation == null || location.getTime() >= mLocation.getTime())) {
            mLocation = location;
        }
    }
}
