/*
 * Asks the server for itineraries through the given waypoints with the given riding settings,
 * answering asynchronously with a list or a ClientFailure.
 */
package fr.nornetor.core.itinerary.webservices;

import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.itinerary.Itinerary;
import fr.nornetor.core.itinerary.ItineraryRequest;

import java.util.List;

public interface ItineraryCalculatorClient {
    /**
     * The itineraries come back best first.
     */
    void calculateItinerary(ItineraryRequest request, NornetorCallback<List<Itinerary>> callback);
}
