/*
 * Storage contract for report types: replace the stored list, read all types, check emptiness.
 */
package fr.nornetor.core.reports.repositories;

import fr.nornetor.core.reports.ReportType;

import java.util.List;

public interface ReportTypeRepository {
	void save(List<ReportType> reportTypes);
	List<ReportType> all();
	boolean isEmpty();
}
