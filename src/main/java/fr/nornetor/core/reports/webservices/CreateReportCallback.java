/*
 * Retrofit callback for report creation. It converts the server's payload into a Report and stores
 * it in the client's repository. It then hands the outcome either to the given callback or, when
 * that callback is null, to the app bus as a success or failure event.
 */
package fr.nornetor.core.reports.webservices;

import com.github.mathieudebrito.utils.Logs;

import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.reports.Report;
import fr.nornetor.core.reports.webservices.events.CreateReportFailedEvent;
import fr.nornetor.core.reports.webservices.events.CreateReportSuccessEvent;
import fr.nornetor.core.reports.webservices.payloads.ReportPayload;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CreateReportCallback implements Callback<ReportPayload> {
	final ReportClientRetrofit reportClientRetrofit;
	final NornetorCallback<Report> callback;

	CreateReportCallback(ReportClientRetrofit reportClientRetrofit, NornetorCallback<Report> callback) {
		this.reportClientRetrofit = reportClientRetrofit;
		this.callback = callback;
	}

	public void success(ReportPayload result, Response response) {
		handleSuccess(result, response);
	}

	public void handleSuccess(ReportPayload reportPayload, Response response) {
		Logs.info(this, "payload: " + reportPayload);
		Report report = reportPayload.toReport();
		// The created report is saved locally before anyone is notified, so listeners can already
		// find it in the repository.
		reportClientRetrofit.reportRepository.save(report);

		// Without a callback, the result is broadcast on the bus
		if (callback != null) {
			callback.onSuccess(report);

		} else {
			reportClientRetrofit.bus.post(new CreateReportSuccessEvent(report));
		}
	}

	public void failure(RetrofitError error) {
		Logs.error(this, error.getMessage());
		// Errors are wrapped into a ClientFailure using the client's context, and nothing is saved
		// on failure.
		ClientFailure clientFailure = ClientFailure.retrofit(reportClientRetrofit.context, error);

		if (callback != null) {
			callback.onFailure(clientFailure);

		} else {
			reportClientRetrofit.bus.post(new CreateReportFailedEvent(clientFailure));
		}
	}
}
