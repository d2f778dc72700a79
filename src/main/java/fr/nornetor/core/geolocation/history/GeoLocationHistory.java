package fr.nornetor.core.geolocation.history;

import fr.nornetor.core.engine.GeoPoint;

import org.joda.time.DateTime;

/**
 * One fix of the user's trace: when, where, and the speed in metres per second.
 */
public class GeoLocationHistory {
    public final DateTime created;
    public final GeoPoint location;
    private final float speed;

    public GeoLocationHistory(DateTime created, GeoPoint location, float speed) {
        this.created = created;
        this.location = location;
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
