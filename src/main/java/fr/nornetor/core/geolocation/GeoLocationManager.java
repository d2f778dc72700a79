/*
 * Keeps one LocationManager subscription whose provider and interval follow two flags, tracking
 * and highAccuracy. startTracking must come first; before it, changing accuracy only records the
 * flag. Each location received becomes the current one and is offered to
 * GeoLocationHistoryRepository. It is then posted on the AppBus as a LocationUpdatedEvent, which
 * carries the history entry only when the repository kept it.
 */
package fr.nornetor.core.geolocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import fr.nornetor.core.engine.GeoAddress;
import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.geolocation.events.LocationUpdatedEvent;
import fr.nornetor.core.geolocation.history.GeoLocationHistory;
import fr.nornetor.core.geolocation.history.repositories.GeoLocationHistoryRepository;
import fr.nornetor.injects.bus.AppBus;

import org.joda.time.DateTime;

/**
 * Tracks the user's location through Android's LocationManager: the network provider normally, GPS
 * every second in high accuracy. Each fix is posted on the bus and recorded in the trace.
 */
@SuppressLint("MissingPermission")
public class GeoLocationManager implements LocationListener {
    private final LocationManager locationManager;
    private final AppBus bus;
    private final GeoLocationHistoryRepository geoLocationHistoryRepository;

    private boolean tracking;
    private boolean highAccuracy;
    /**
     * The last location received, null until the first callback; every getter derives its result
     * from it.
     */
    private Location currentLocation;

    public GeoLocationManager(Context context, AppBus bus, GeoLocationHistoryRepository geoLocationHistoryRepository) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.bus = bus;
        this.geoLocationHistoryRepository = geoLocationHistoryRepository;
    }

    public void startTracking() {
        tracking = true;
        requestUpdates();
    }

    public boolean isTracking() {
        return tracking;
    }

    public void enableHighAccuracy() {
        highAccuracy = true;
        requestUpdates();
    }

    public void disableHighAccuracy() {
        highAccuracy = false;
        requestUpdates();
    }

    private void requestUpdates() {
        if (tracking) {
            // Removing first keeps a single registration, so a change of accuracy replaces the old
            // request instead of adding a second one.
            locationManager.removeUpdates(this);
            String provider = highAccuracy ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // GPS every 1000 ms in high accuracy, the network provider every 10000 ms otherwise,
            // with no minimum distance; callbacks run on the main looper.
            locationManager.requestLocationUpdates(provider, highAccuracy ? 1000 : 10000, 0, this, Looper.getMainLooper());
        }
    }

    public GeoPoint getCurrentLocation() {
        return currentLocation == null ? null : new GeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
    }

    public GeoAddress getCurrentLocationAsGeoAddress() {
        return currentLocation == null ? null : new GeoAddress(getCurrentLocation());
    }

    /**
     * Returns 0 before any location arrives, which callers cannot tell apart from a location that
     * reports no accuracy.
     */
    public float getCurrentAccuracy() {
        return currentLocation == null ? 0 : currentLocation.getAccuracy();
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        GeoPoint geoPoint = getCurrentLocation();
        GeoLocationHistory history = new GeoLocationHistory(new DateTime(location.getTime()), geoPoint, location.getSpeed());
        // save runs while the event is being built, so the trace holds the point before any
        // subscriber sees it.
        bus.post(new LocationUpdatedEvent(geoPoint, geoLocationHistoryRepository.save(history) ? history : null));
    }
}
