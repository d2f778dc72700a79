/*
 * Event object carrying the report returned by a successful creation.
 */
package fr.nornetor.core.reports.webservices.events;

import fr.nornetor.core.reports.Report;

public class CreateReportSuccessEvent {
    public final Report report;

    public CreateReportSuccessEvent(Report report) {
        this.report = report;
    }
}
