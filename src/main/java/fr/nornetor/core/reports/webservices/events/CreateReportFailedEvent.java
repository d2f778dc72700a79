/*
 * Event object carrying the ClientFailure of a report creation that failed.
 */
package fr.nornetor.core.reports.webservices.events;

import fr.nornetor.core.common.webservices.ClientFailure;

public class CreateReportFailedEvent {
    public final ClientFailure clientFailure;

    public CreateReportFailedEvent(ClientFailure clientFailure) {
        this.clientFailure = clientFailure;
    }
}
