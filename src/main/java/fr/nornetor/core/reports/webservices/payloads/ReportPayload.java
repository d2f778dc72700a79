/*
 * Maps a Report to and from the API's shape. The constructor fills only the outgoing fields, and
 * encodes the photo with NO_WRAP so the base64 string has no line breaks. The id, created and
 * photoUrl fields are filled only by answers, and toReport reads them back.
 */
package fr.nornetor.core.reports.webservices.payloads;

import android.util.Base64;

import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.reports.Report;

import java.io.IOException;
import java.nio.file.Files;

import org.joda.time.DateTime;

/**
 * A report as the API sends and receives it: the photo goes up as base64 and comes back as a URL.
 */
public class ReportPayload {
    public long id;
    public String description;
    /**
     * Epoch milliseconds, as DateTime(long) in toReport expects.
     */
    public long created;
    public double latitude;
    public double longitude;
    public String creatorId;
    /**
     * Set only when the report has a photo file, and left null otherwise.
     */
    public String photo;
    public String photoUrl;

    public ReportPayload(Report report, String creatorId) throws IOException {
        this.description = report.description;
        this.latitude = report.place.latitude;
        this.longitude = report.place.longitude;
        this.creatorId = creatorId;
        if (report.photoFile != null) {
            // The whole file is read into memory before it is encoded.
            this.photo = Base64.encodeToString(Files.readAllBytes(report.photoFile.toPath()), Base64.NO_WRAP);
        }
    }

    public Report toReport() {
        Report report = new Report();
        report.id = id;
        report.description = description;
        report.created = new DateTime(created);
        // The photo comes back only as a URL; photoFile is not set on the returned report.
        report.place = new GeoPoint(latitude, longitude);
        report.photoUrl = photoUrl;
        return report;
    }
}
