/*
 * Keeps the most recently saved list of report types in memory, replacing the previous list on
 * each save.
 */
package fr.nornetor.core.reports.repositories;

import android.content.Context;

import fr.nornetor.core.reports.ReportType;

import java.util.List;

public class InMemoryReportTypeRepository implements ReportTypeRepository {

	private static InMemoryReportTypeRepository instance = null;

	public static InMemoryReportTypeRepository getInstance(Context context) {
		if (instance == null)
			instance = new InMemoryReportTypeRepository(context);

		return instance;
	}

	private Context context;

	private List<ReportType> reportTypes;

	public InMemoryReportTypeRepository(Context context) {
		this.context = context;
	}

	@Override
	public void save(List<ReportType> reportTypes) {
		this.reportTypes = reportTypes;
	}

	@Override
	public List<ReportType> all() {
		// Returns null until save has been called at least once.
		return reportTypes;
	}

	@Override
	public boolean isEmpty() {
		// Unlike the report repository, this repository counts a null list as empty.
		return reportTypes == null || reportTypes.isEmpty();
	}
}
