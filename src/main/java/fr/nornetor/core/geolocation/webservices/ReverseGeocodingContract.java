/*
 * A Retrofit GET endpoint that takes latitude and longitude as query parameters and answers
 * asynchronously with a GeoAddress.
 */
package fr.nornetor.core.geolocation.webservices;

import fr.nornetor.core.engine.GeoAddress;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ReverseGeocodingContract {
    @GET("/api/v2/reverse_geocoding") void reverseGeocode(@Query("latitude") double latitude, @Query("longitude") double longitude, Callback<GeoAddress> callback);
}
