/*
 * The request body posted to the itinerary calculator, built through its Builder. Each setter
 * fills one field of a single request and returns the builder for chaining.
 */
package fr.nornetor.core.itinerary;

import fr.nornetor.core.engine.GeoAddress;

import java.util.List;

/**
 * What the itinerary calculator is asked for: the waypoints in order and how the user rides.
 */
public class ItineraryRequest {
    private List<GeoAddress> waypoints;
    private List<String> transportModes;
    private double averageSpeed;
    private String bikeType;
    private String profile;

    public static class Builder {
        /**
         * Each Builder owns one request, and build returns that same object, so a setter called
         * after build still changes it.
         */
        private final ItineraryRequest request = new ItineraryRequest();

        public Builder geoAddresses(List<GeoAddress> geoAddresses) {
            request.waypoints = geoAddresses;
            return this;
        }

        public Builder transportModes(List<String> transportModes) {
            request.transportModes = transportModes;
            return this;
        }

        public Builder averageSpeed(double averageSpeed) {
            request.averageSpeed = averageSpeed;
            return this;
        }

        public Builder bikeType(String bikeType) {
            request.bikeType = bikeType;
            return this;
        }

        public Builder profile(String profile) {
            request.profile = profile;
            return this;
        }

        /**
         * Fields that were never set keep Java defaults: null for lists and strings, 0 for
         * averageSpeed.
         */
        public ItineraryRequest build() {
            return request;
        }
    }
}
