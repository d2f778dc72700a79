/*
 * Holds the report list from an API answer and converts it into domain reports, keeping their
 * order, through ReportPayload.toReport.
 */
package fr.nornetor.core.reports.webservices.payloads;

import fr.nornetor.core.reports.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportListPayload {
    public List<ReportPayload> reports;

    public List<Report> toReports() {
        List<Report> result = new ArrayList<>();
        for (ReportPayload payload : reports) {
            result.add(payload.toReport());
        }
        return result;
    }
}
