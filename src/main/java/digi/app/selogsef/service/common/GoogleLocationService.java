package digi.app.selogsef.service.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the position from the platform LocationManager. Google Play services are not used.
 */
public class GoogleLocationService {
    private Context context;

    public GoogleLocationService(Context context) {
        this.context = context;
    }

    /**
     * Emits one fix and completes: the last known GPS fix, else the last network fix, else the
     * next update of the enabled provider. Without a fix or without the location permission
     * nothing is emitted, and no error is sent either.
     */
    public Observable<Location> getLocation() {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                try {
                    Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location == null) {
                        location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    if (location != null) {
                        subscriber.onNext(location);
                        subscriber.onCompleted();
                        return;
                    }
                    String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                    // The subscribing thread has no Looper, so the update is delivered on the
                    // main one.
                    manager.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            manager.removeUpdates(this);
                            subscriber.onNext(location);
                            subscriber.onCompleted();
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
                    }, Looper.getMainLooper());
                } catch (SecurityException e) {
                    Log.d("DEBUG", "NO LOCATION PERMISSION " + e.getMessage());
                }
            }
        });
    }
}
