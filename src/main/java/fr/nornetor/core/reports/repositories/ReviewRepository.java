package fr.nornetor.core.reports.repositories;

/**
 * Interface with no operations. DBFlowReviewRepository implements it.
 */
public interface ReviewRepository {
}
