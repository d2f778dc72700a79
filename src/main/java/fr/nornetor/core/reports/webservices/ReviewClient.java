/*
 * Declares no operations; implementations are referenced through this type.
 */
package fr.nornetor.core.reports.webservices;

public interface ReviewClient {
}
