/*
 * Implements ReverseGeocodingClient over Retrofit. The RestAdapter builds a
 * ReverseGeocodingContract proxy once, and each call adapts Retrofit's Callback to
 * NornetorCallback, turning a RetrofitError into a ClientFailure.
 */
package fr.nornetor.core.geolocation.webservices;

import android.content.Context;

import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.engine.GeoAddress;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReverseGeocodingClientRetrofit implements ReverseGeocodingClient {
    private ReverseGeocodingContract reverseGeocodingContract;
    private Context context;

    public ReverseGeocodingClientRetrofit(Context context, RestAdapter restAdapter) {
        this.context = context;
        // The proxy is created once per client and reused for every request.
        this.reverseGeocodingContract = restAdapter.create(ReverseGeocodingContract.class);
    }

    @Override
    public void reverseGeocode(double latitude, double longitude, final NornetorCallback<GeoAddress> callback) {
        reverseGeocodingContract.reverseGeocode(latitude, longitude, new Callback<GeoAddress>() {
            @Override public void success(GeoAddress geoAddress, Response response) {
                callback.onSuccess(geoAddress);
            }

            // Network, conversion and HTTP errors all reach the caller as a ClientFailure, with
            // status 0 when no response came back.
            @Override public void failure(RetrofitError error) {
                callback.onFailure(ClientFailure.retrofit(context, error));
            }
        });
    }
}
