/*
 * Static helper with no instance state. requestSingleUpdate checks for either location permission,
 * picks a provider and registers a one-shot listener. Only onLocationChanged does any work: it
 * wraps the fix's latitude and longitude in a GPSCoordinates object and passes it to the caller's
 * LocationCallback.
 */
package com.ixlero.mealminion.OrderTypePage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

/**
 * Asks for one location fix and hands it to the callback. Without a location permission it does
 * nothing.
 */
public class SingleShotLocationProvider {

    /**
     * Implemented by the caller; it receives only latitude and longitude, not the full Location.
     */
    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates location);
    }

    /**
     * Uses the network provider when it is on, otherwise GPS.
     */
    public static void requestSingleUpdate(Context context, final LocationCallback callback) {
        // Either fine or coarse permission is enough. With neither, the method returns silently
        // and the callback is never called.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is picked whenever the network provider is off, without checking whether GPS itself
        // is on.
        String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        // The null looper makes the listener run on the calling thread's looper, so the calling
        // thread must have one.
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onNewLocationAvailable(new GPSCoordinates(location.getLatitude(), location.getLongitude()));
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
        }, null);
    }

    /**
     * Public mutable fields set once by the constructor.
     */
    public static class GPSCoordinates {
        public double latitude;
        public double longitude;

        public GPSCoordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
