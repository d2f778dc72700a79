package fr.nornetor.core.geolocation.events;

import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.geolocation.history.GeoLocationHistory;

public class LocationUpdatedEvent {
    public final GeoPoint geoPoint;
    /**
     * The fix as recorded in the trace, or null when the trace was not recording.
     */
    public final GeoLocationHistory history;

    public LocationUpdatedEvent(GeoPoint geoPoint) {
        this(geoPoint, null);
    }

    public LocationUpdatedEvent(GeoPoint geoPoint, GeoLocationHistory history) {
        this.geoPoint = geoPoint;
        this.history = history;
    }
}
