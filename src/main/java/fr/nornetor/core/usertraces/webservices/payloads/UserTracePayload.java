/*
 * Flattens a list of location history entries into the body of a trace upload, keeping their
 * order. Each Point copies the time, the coordinates and the speed. An empty trace gives an empty
 * point list.
 */
package fr.nornetor.core.usertraces.webservices.payloads;

import fr.nornetor.core.geolocation.history.GeoLocationHistory;

import java.util.ArrayList;
import java.util.List;

public class UserTracePayload {
    /**
     * Passed through as given, null included.
     */
    public String computedRouteId;
    public List<Point> points = new ArrayList<>();

    public UserTracePayload(String computedRouteId, List<GeoLocationHistory> trace) {
        this.computedRouteId = computedRouteId;
        for (GeoLocationHistory history : trace) {
            points.add(new Point(history));
        }
    }

    public static class Point {
        public long created;
        public double latitude;
        public double longitude;
        public float speed;

        Point(GeoLocationHistory history) {
            // Milliseconds since the epoch, taken from the history entry's DateTime.
            created = history.created.getMillis();
            latitude = history.location.latitude;
            longitude = history.location.longitude;
            speed = history.getSpeed();
        }
    }
}
