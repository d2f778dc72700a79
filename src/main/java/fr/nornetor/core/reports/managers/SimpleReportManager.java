/*
 * Decides whether report data must be fetched again and drives the download. load checks
 * availability, staleness and connectivity, then either finishes at once or runs loadFromServer,
 * which fetches report types, saves them, fetches reports, saves those and records the refresh
 * time. Readiness lives in a preference flag rather than a field; it is cleared when loading
 * starts and set again on every exit path just before the listener is called.
 */
package fr.nornetor.core.reports.managers;

import android.content.Context;

import com.github.mathieudebrito.utils.Logs;

import fr.nornetor.Prefs;
import fr.nornetor.core.common.AppFeature;
import fr.nornetor.core.common.repositories.RepositoryTransactionListener;
import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.reports.Report;
import fr.nornetor.core.reports.ReportType;
import fr.nornetor.core.reports.repositories.ReportRepository;
import fr.nornetor.core.reports.repositories.ReportTypeRepository;
import fr.nornetor.core.reports.webservices.ReportClient;
import fr.nornetor.core.utils.Internet;

import java.util.List;

import org.joda.time.DateTime;

public class SimpleReportManager implements ReportManager {

	private static SimpleReportManager instance = null;

	/**
	 * Only the first call's arguments are used; later calls return the existing instance
	 * unchanged.
	 */
	public static SimpleReportManager getInstance(Context context, ReportClient reportClient, ReportRepository reportRepository, ReportTypeRepository reportTypeRepository) {
		if (instance == null)
			instance = new SimpleReportManager(context, reportClient, reportRepository, reportTypeRepository);

		return instance;
	}

	private Context context;
	private ReportClient reportClient;
	private ReportRepository reportRepository;
	private ReportTypeRepository reportTypeRepository;

	public SimpleReportManager(Context context, ReportClient client, ReportRepository r, ReportTypeRepository rType) {
		this.context = context;
		this.reportClient = client;
		this.reportRepository = r;
		this.reportTypeRepository = rType;
	}

	@Override
	public boolean isEnabled() {
		// Enabled requires both the feature to be available and the show preference to be set.
		return isAvailable() && Prefs.getBoolean(context, "show_reports");
	}

	@Override
	public boolean isAvailable() {
		return AppFeature.POIS.isAvailable(context);
	}

	@Override
	public boolean isDirty() {
		boolean isDirty = false;

		if (isAvailable()) {
			// An empty store always counts as stale, even offline.
			if (reportRepository.isEmpty()) {
				isDirty = true;

			} else if (Internet.isAvailable(context) || reportRepository.isEmpty()) {
				// Staleness is computed only when online, so stored reports count as fresh while
				// offline. Example: a refresh 13 months ago plus one year is still before now, so
				// the data is dirty; a refresh 11 months ago is not.
				long dateLastRefresh = Prefs.getLong(context, "poi_date_last_refresh");
				DateTime dateLastRefreshObj = new DateTime(dateLastRefresh);
				DateTime now = new DateTime();
				isDirty = dateLastRefreshObj.plusYears(1).isBefore(now);
			}
		}

		return isDirty;
	}

	@Override
	public void load(final ReportManagerListener listener) {
		// Cleared first so that callers checking isReady see the load in progress until one of the
		// branches below sets it again.
		setAsNotReady();

		if (isAvailable() && isDirty() && Internet.isAvailable(context)) {
			loadFromServer(listener);

		} else {
			setAsReady();
			listener.onReportsLoaded();
		}
	}

	@Override
	public void firstLaunch(ReportManagerListener listener) {
		// First launch does no extra work; it goes through the same staleness checks as load.
		load(listener);
	}

	public void loadFromServer(final ReportManagerListener listener) {
		Logs.method(this);
		setAsNotReady();

		if (Internet.isAvailable(context)) {
			reportClient.getReportTypes(new NornetorCallback<List<ReportType>>() {
				@Override public void onSuccess(List<ReportType> result) {
					handleReportTypes(result);
				}

				@Override public void onFailure(ClientFailure clientFailure) {
					Logs.error(this, "failure: " + clientFailure);
					setAsReady();
					listener.onReportsLoaded();
				}

				public void handleReportTypes(List<ReportType> reportTypes) {
					Logs.debug(this, "report types: " + reportTypes.size());
					// Types are stored before reports are requested, so if the reports call then
					// fails, the types stay saved but the refresh time is not updated and isDirty
					// keeps reporting stale data.
					reportTypeRepository.save(reportTypes);

					reportClient.getReports(new NornetorCallback<List<Report>>() {
						@Override public void onSuccess(List<Report> result) {
							handleReports(result);
						}

						@Override public void onFailure(ClientFailure clientFailure) {
							Logs.error(this, "failure: " + clientFailure);
							setAsReady();
							listener.onReportsLoaded();
						}

						public void handleReports(List<Report> reports) {
							Logs.debug(this, "reports: " + reports.size());
							reportRepository.save(reports, new RepositoryTransactionListener() {
								@Override public void onTransactionEnd() {
									// The refresh time is recorded only after the repository
									// signals that the save has finished, and isDirty compares
									// against this value.
									Prefs.editLong(context, "poi_date_last_refresh", new DateTime().getMillis());
									setAsReady();
									listener.onReportsLoaded();
								}
							});
						}
					});
				}
			});

		} else {
			setAsReady();
			listener.onReportsLoaded();
		}
	}

	@Override
	public boolean isReady() {
		// Backed by preferences, so the flag outlives this instance and is shared with anything
		// that reads the same key.
		return Prefs.getBoolean(context, "prefs_report_base_data_loaded");
	}

	@Override
	public void setAsReady() {
		Prefs.editBoolean(context, "prefs_report_base_data_loaded", true);
	}

	public void setAsNotReady() {
		Prefs.editBoolean(context, "prefs_report_base_data_loaded", false);
	}
}
