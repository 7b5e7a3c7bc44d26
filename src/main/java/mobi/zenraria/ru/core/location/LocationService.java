/*
 * A started service that, when the coarse-location permission is granted and a network provider
 * exists, seeds a shared static location from the last known fix and then registers for updates.
 * getLastLocation reads that static from any thread without binding. start and stop begin and end
 * the service, and onDestroy removes the listener that onCreate registered.
 */
package mobi.zenraria.ru.core.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

/**
 * Follows the device's coarse place while it runs (from the home screen's start to its stop), when
 * the app may; the commands to the game server carry the last one.
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Static so callers can read it without binding. The class lock guards it, the same lock that
     * the static synchronized getLastLocation takes.
     */
    private static Location lastLocation;
    /**
     * Set only when updates were requested, so onDestroy removes updates only in that case.
     */
    private LocationManager manager;

    public static void start(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    public static synchronized Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the service stays idle: manager stays null and lastLocation
            // keeps whatever it held.
            return;
        }
        final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            manager = lm;
            final Location known = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (known != null) {
                // Seeds the value at once, so callers need not wait for the first update.
                onLocationChanged(known);
            }
            // Updates come at most once every 60000 ms and only after a move of at least 500 m.
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 500, this);
        }
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        synchronized (LocationService.class) {
            lastLocation = location;
        }
    }
}
