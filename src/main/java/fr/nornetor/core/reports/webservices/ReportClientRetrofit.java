/*
 * Sends the report requests through a contract that Retrofit builds from the shared RestAdapter,
 * and turns each answer into a call on a NornetorCallback. Creating a report wraps it in a
 * ReportPayload carrying the current user id and passes the outcome to a CreateReportCallback.
 * Both list reads share one adapter that converts a ReportListPayload into reports. Failures in
 * the inline callbacks become a ClientFailure built with the stored context.
 */
package fr.nornetor.core.reports.webservices;

import android.content.Context;

import fr.nornetor.core.account.AccountManager;
import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.reports.Report;
import fr.nornetor.core.reports.ReportType;
import fr.nornetor.core.reports.repositories.ReportRepository;
import fr.nornetor.core.reports.webservices.payloads.ReportListPayload;
import fr.nornetor.core.reports.webservices.payloads.ReportPayload;
import fr.nornetor.core.reports.webservices.payloads.ReportTypeListPayload;
import fr.nornetor.injects.bus.AppBus;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportClientRetrofit implements ReportClient {
    private ReportContract reportContract;

    Context context;
    AppBus bus;
    ReportRepository reportRepository;
    private AccountManager accountManager;

    public ReportClientRetrofit(Context context, AppBus bus, RestAdapter restAdapter, AccountManager accountManager, ReportRepository reportRepository) {
        this.context = context;
        this.bus = bus;
        // The contract is created once here and reused by every request this client makes.
        this.reportContract = restAdapter.create(ReportContract.class);
        this.accountManager = accountManager;
        this.reportRepository = reportRepository;
    }

    @Override
    public void createReport(Report report, NornetorCallback<Report> callback) {
        CreateReportCallback completion = new CreateReportCallback(this, callback);
        try {
            // Building the payload reads the photo file into memory, so it can throw before any
            // request starts.
            reportContract.createReport(new ReportPayload(report, accountManager.getUserId()), completion);
        } catch (IOException e) {
            // The ReportPayload constructor throws IOException only while reading a non-null photo
            // file, so photoFile is set here. The read failure goes through the same completion
            // callback as a network failure, wrapped as an unexpected RetrofitError tagged with
            // the photo path, so the caller handles a single failure route.
            completion.failure(RetrofitError.unexpectedError(report.photoFile.getPath(), e));
        }
    }

    @Override
    public void getReportTypes(final NornetorCallback<List<ReportType>> callback) {
        // The answer's list of types is handed on unchanged.
        reportContract.getReportTypes(new Callback<ReportTypeListPayload>() {
            @Override public void success(ReportTypeListPayload payload, Response response) {
                callback.onSuccess(payload.reportTypes);
            }

            @Override public void failure(RetrofitError error) {
                callback.onFailure(ClientFailure.retrofit(context, error));
            }
        });
    }

    @Override
    public void getReports(NornetorCallback<List<Report>> callback) {
        // All reports, with no user filter; the conversion is shared with getUserReports.
        reportContract.getReports(reportListCallback(callback));
    }

    @Override
    public void getUserReports(NornetorCallback<List<Report>> callback) {
        // The request is scoped to the user id that the account manager holds when the call is
        // made.
        reportContract.getUserReports(accountManager.getUserId(), reportListCallback(callback));
    }

    /**
     * Builds the Retrofit callback that both list reads use: success converts each payload entry
     * into a Report in order, and failure maps the RetrofitError into a ClientFailure.
     */
    private Callback<ReportListPayload> reportListCallback(final NornetorCallback<List<Report>> callback) {
        return new Callback<ReportListPayload>() {
            @Override public void success(ReportListPayload payload, Response response) {
                callback.onSuccess(payload.toReports());
            }

            @Override public void failure(RetrofitError error) {
                callback.onFailure(ClientFailure.retrofit(context, error));
            }
        };
    }
}
