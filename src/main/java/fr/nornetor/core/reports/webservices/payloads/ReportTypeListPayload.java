/*
 * Holds the report type list from an API answer, which is passed on unchanged.
 */
package fr.nornetor.core.reports.webservices.payloads;

import fr.nornetor.core.reports.ReportType;

import java.util.List;

public class ReportTypeListPayload {
    public List<ReportType> reportTypes;
}
