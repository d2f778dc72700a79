/*
 * Asynchronous Retrofit call that fetches reviews and delivers the converted body as an untyped
 * Object.
 */
package fr.nornetor.core.reports.webservices;

import retrofit.Callback;
import retrofit.http.GET;

public interface ReviewContract {
	@GET("/api/v2/reviews") void getReview(Callback<Object> callback);
}
