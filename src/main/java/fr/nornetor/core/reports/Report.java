package fr.nornetor.core.reports;

import android.net.Uri;

import fr.nornetor.core.engine.GeoPoint;

import java.io.File;

import org.joda.time.DateTime;

/**
 * A street report. Before upload its photo is a local file; once created on the server it is a URL.
 */
public class Report implements Reportable {
    public long id;
    public String description;
    public DateTime created;
    public GeoPoint place;
    public File photoFile;
    public String photoUrl;

    @Override
    public DateTime getCreated() {
        return created;
    }

    public boolean hasPhoto() {
        return photoFile != null || photoUrl != null;
    }

    public Uri toPhoto() {
        return photoUrl != null ? Uri.parse(photoUrl) : Uri.fromFile(photoFile);
    }
}
