package fr.nornetor.core.engine;

import java.io.Serializable;

/**
 * A place: its coordinates, and the postal address and title once known.
 */
public class GeoAddress implements Serializable {
    private String address;
    private double latitude;
    private double longitude;
    private String title;

    public GeoAddress(GeoPoint geoPoint) {
        this.latitude = geoPoint.latitude;
        this.longitude = geoPoint.longitude;
    }

    public GeoPoint toGeoPoint() {
        return new GeoPoint(latitude, longitude);
    }
}
