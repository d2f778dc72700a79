package fr.nornetor.core.reports.managers;

/**
 * Interface with no operations. SimpleReviewManager implements it.
 */
public interface ReviewManager {
}
