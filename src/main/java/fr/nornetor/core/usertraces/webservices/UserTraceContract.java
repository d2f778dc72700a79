/*
 * Retrofit declaration of the trace upload: a POST carrying the payload as its body, answered
 * asynchronously.
 */
package fr.nornetor.core.usertraces.webservices;

import fr.nornetor.core.usertraces.webservices.payloads.UserTracePayload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface UserTraceContract {
    @POST("/api/v2/user_traces") void uploadUserTrace(@Body UserTracePayload payload, Callback<Object> callback);
}
