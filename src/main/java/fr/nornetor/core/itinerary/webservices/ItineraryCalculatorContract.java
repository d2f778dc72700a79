/*
 * A Retrofit POST endpoint that sends the ItineraryRequest as the body and answers asynchronously
 * with a list of itineraries.
 */
package fr.nornetor.core.itinerary.webservices;

import fr.nornetor.core.itinerary.Itinerary;
import fr.nornetor.core.itinerary.ItineraryRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ItineraryCalculatorContract {
    @POST("/api/v2/itineraries") void calculateItinerary(@Body ItineraryRequest request, Callback<List<Itinerary>> callback);
}
