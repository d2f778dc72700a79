package fr.nornetor.core.itinerary;

import fr.nornetor.core.engine.GeoPoint;

import java.util.List;

/**
 * One leg of an itinerary, as the points to ride through in order.
 */
public class Section {
    public List<GeoPoint> geometry;
}
