/*
 * The Retrofit implementation of ItineraryCalculatorClient. A contract proxy built once from the
 * RestAdapter posts the request, and an anonymous Callback either forwards the list of itineraries
 * or converts the RetrofitError into a ClientFailure.
 */
package fr.nornetor.core.itinerary.webservices;

import android.content.Context;

import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.itinerary.Itinerary;
import fr.nornetor.core.itinerary.ItineraryRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ItineraryCalculatorClientRetrofit implements ItineraryCalculatorClient {
    private ItineraryCalculatorContract itineraryCalculatorContract;
    private Context context;

    public ItineraryCalculatorClientRetrofit(Context context, RestAdapter restAdapter) {
        this.context = context;
        this.itineraryCalculatorContract = restAdapter.create(ItineraryCalculatorContract.class);
    }

    @Override
    public void calculateItinerary(ItineraryRequest request, final NornetorCallback<List<Itinerary>> callback) {
        itineraryCalculatorContract.calculateItinerary(request, new Callback<List<Itinerary>>() {
            @Override public void success(List<Itinerary> itineraries, Response response) {
                // The list is passed on as Retrofit decoded it, in the server's order.
                callback.onSuccess(itineraries);
            }

            @Override public void failure(RetrofitError error) {
                // context is kept only to be passed to ClientFailure.retrofit here.
                callback.onFailure(ClientFailure.retrofit(context, error));
            }
        });
    }
}
