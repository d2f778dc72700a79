/*
 * Storage contract for reports: lookup by string id, a batch save that signals completion through
 * a listener, a single save, a full listing, an emptiness check and filtering by the given Bounds.
 */
package fr.nornetor.core.reports.repositories;

import fr.nornetor.core.common.repositories.RepositoryTransactionListener;
import fr.nornetor.core.engine.Bounds;
import fr.nornetor.core.reports.Report;

import java.util.List;

public interface ReportRepository {
	Report get(String idReport);
	void save(List<Report> listOfReports, RepositoryTransactionListener repositoryTransactionListener);
	void save(Report report);
	List<Report> all();
	boolean isEmpty();
	List<Report> inBounds(Bounds bounds);
}
