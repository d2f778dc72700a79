/*
 * An immutable latitude and longitude in degrees, with a haversine distance on a spherical Earth
 * of radius 6371 km.
 */
package fr.nornetor.core.engine;

public class GeoPoint {
    private static final double EARTH_RADIUS = 6371000;

    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    public double distanceTo(GeoPoint other) {
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLon = Math.toRadians(other.longitude - longitude);
        // a is the haversine of the central angle; for example, two points one degree of latitude
        // apart on the same meridian come out at about 111195 m.
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(other.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
