/*
 * A route returned by the itinerary calculator and filled by deserialization: the waypoints, one
 * Section of points per leg, and the transport and bike settings it was computed for.
 */
package fr.nornetor.core.itinerary;

import fr.nornetor.core.engine.GeoAddress;

import java.util.List;

/**
 * A computed route through the waypoints, one section per leg.
 */
public class Itinerary {
    public String computedRouteId;
    public List<GeoAddress> waypoints;
    /**
     * NavigationGuideManager walks these by index, starting at 0.
     */
    public List<Section> sections;
    private List<String> transportModes;
    private double bikeAverageSpeed;
    private String bikeType;
    private String bikeProfile;

    public List<String> getTransportModes() {
        return transportModes;
    }

    public double getBikeAverageSpeed() {
        return bikeAverageSpeed;
    }

    public String getBikeType() {
        return bikeType;
    }

    public String getBikeProfile() {
        return bikeProfile;
    }
}
