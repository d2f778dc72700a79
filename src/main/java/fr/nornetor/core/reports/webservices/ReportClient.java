/*
 * Asynchronous operations for creating reports and for fetching report types, all reports or a
 * user's reports; each result arrives through the success or failure method of the supplied
 * callback.
 */
package fr.nornetor.core.reports.webservices;

import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.reports.Report;
import fr.nornetor.core.reports.ReportType;

import java.util.List;

public interface ReportClient {
	void createReport(Report report, NornetorCallback<Report> callback);
	void getReportTypes(NornetorCallback<List<ReportType>> callback);
	void getReports(NornetorCallback<List<Report>> callback);
	void getUserReports(NornetorCallback<List<Report>> callback);
}
