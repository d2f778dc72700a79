package fr.nornetor.core.engine;

/**
 * A latitude and longitude box.
 */
public class Bounds {
    public final double south;
    public final double west;
    public final double north;
    public final double east;

    public Bounds(double south, double west, double north, double east) {
        this.south = south;
        this.west = west;
        this.north = north;
        this.east = east;
    }

    /**
     * The box reaching the given number of metres north, south, east and west of the centre.
     */
    public static Bounds fromGeoPoint(GeoPoint center, double metres) {
        double dLat = Math.toDegrees(metres / 6371000);
        double dLon = dLat / Math.cos(Math.toRadians(center.latitude));
        return new Bounds(center.latitude - dLat, center.longitude - dLon, center.latitude + dLat, center.longitude + dLon);
    }

    public boolean contains(GeoPoint point) {
        return point.latitude >= south && point.latitude <= north && point.longitude >= west && point.longitude <= east;
    }
}
