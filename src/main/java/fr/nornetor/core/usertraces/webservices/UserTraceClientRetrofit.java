/*
 * Uploads a recorded trace through a Retrofit contract and relays the outcome to a
 * NornetorCallback. The trace is first converted into a UserTracePayload. On success the server's
 * answer body is passed through untyped, and a RetrofitError becomes a ClientFailure built with
 * the stored context.
 */
package fr.nornetor.core.usertraces.webservices;

import android.content.Context;

import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.geolocation.history.GeoLocationHistory;
import fr.nornetor.core.usertraces.webservices.payloads.UserTracePayload;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserTraceClientRetrofit implements UserTraceClient {
    private UserTraceContract userTraceContract;
    private Context context;

    public UserTraceClientRetrofit(Context context, RestAdapter restAdapter) {
        this.context = context;
        // The contract is built once and shared by every upload this client makes.
        this.userTraceContract = restAdapter.create(UserTraceContract.class);
    }

    @Override
    public void uploadUserTrace(String computedRouteId, List<GeoLocationHistory> trace, final NornetorCallback<Object> callback) {
        // The payload is built before the call, so every history entry is copied into points up
        // front.
        userTraceContract.uploadUserTrace(new UserTracePayload(computedRouteId, trace), new Callback<Object>() {
            @Override public void success(Object result, Response response) {
                callback.onSuccess(result);
            }

            @Override public void failure(RetrofitError error) {
                callback.onFailure(ClientFailure.retrofit(context, error));
            }
        });
    }
}
