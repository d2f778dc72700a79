/*
 * Retrofit endpoint declarations for reports; void methods that take a Callback run
 * asynchronously. Both list calls use the same path, but getUserReports adds a creatorId query,
 * for example /api/v2/reports?creatorId=42. createReport posts the payload as the request body.
 */
package fr.nornetor.core.reports.webservices;

import fr.nornetor.core.reports.webservices.payloads.ReportListPayload;
import fr.nornetor.core.reports.webservices.payloads.ReportPayload;
import fr.nornetor.core.reports.webservices.payloads.ReportTypeListPayload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ReportContract {
	@GET("/api/v2/reports") void getReports(Callback<ReportListPayload> c);
	@GET("/api/v2/report_types") void getReportTypes(Callback<ReportTypeListPayload> callback);
	@GET("/api/v2/reports") void getUserReports(@Query("creatorId") String creatorId, Callback<ReportListPayload> c);
	@POST("/api/v2/reports") void createReport(@Body ReportPayload payload, Callback<ReportPayload> callback);
}
