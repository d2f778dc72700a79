/*
 * Holds reports in a plain in-memory list. The batch save replaces the list, the single save
 * appends to it, and lookups scan it linearly by id or by bounds.
 */
package fr.nornetor.core.reports.repositories;

import android.content.Context;

import fr.nornetor.core.common.repositories.RepositoryTransactionListener;
import fr.nornetor.core.engine.Bounds;
import fr.nornetor.core.reports.Report;
import fr.nornetor.core.utils.ExceptionsHandler;

import java.util.ArrayList;
import java.util.List;

public class InMemoryReportRepository implements ReportRepository {

	private static InMemoryReportRepository instance = null;

	public static InMemoryReportRepository getInstance(Context context, ReportTypeRepository reportTypeRepository) {
		if (instance == null)
			instance = new InMemoryReportRepository(context, reportTypeRepository);
		return instance;
	}

	private Context context;
	private ReportTypeRepository reportTypeRepository;
	private List<Report> reports = new ArrayList<>();

	public InMemoryReportRepository(Context context, ReportTypeRepository reportTypeRepository) {
		this.context = context;
		this.reportTypeRepository = reportTypeRepository;
	}

	@Override
	public Report get(String id) {
		try {
			// Ids arrive as strings; a non-numeric one such as "abc" is passed to
			// ExceptionsHandler and yields null, as does an id that matches no report.
			long longId = Long.parseLong(id);
			for (Report checkedReport : reports) {
				if (checkedReport.id == longId) {
					return checkedReport;
				}
			}

		} catch (NumberFormatException e) {
			ExceptionsHandler.handle(e);
		}

		return null;
	}

	@Override
	public void save(List<Report> reports, RepositoryTransactionListener repositoryTransactionListener) {
		// The caller's list becomes the store itself, and the listener is called synchronously
		// before save returns.
		this.reports = reports;
		repositoryTransactionListener.onTransactionEnd();
	}

	@Override
	public void save(Report report) {
		reports.add(report);
	}

	@Override
	public List<Report> all() {
		return reports;
	}

	@Override
	public boolean isEmpty() {
		// A null list counts as not empty, so SimpleReportManager will not treat the store as
		// stale on the grounds that it is empty.
		return reports == null ? false : reports.isEmpty();
	}

	@Override
	public List<Report> inBounds(Bounds bounds) {
		List<Report> result = new ArrayList<>();
		for (Report report : reports) {
			if (bounds.contains(report.place)) {
				result.add(report);
			}
		}
		return result;
	}
}
