/*
 * Receives a single notification once a repository transaction ends.
 */
package fr.nornetor.core.common.repositories;

public interface RepositoryTransactionListener {
    void onTransactionEnd();
}
