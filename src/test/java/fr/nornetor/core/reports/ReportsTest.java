/*
 * Runs the reports layer against the test API server started by AppTestCase. It covers creating
 * reports through ReportClient, loading them at launch or offline, looking them up in
 * ReportRepository, and ReportManager's staleness rule. Asynchronous requests go through call,
 * which waits for the callback. Several tests first create reports on the server so that a later
 * load or query has data to return.
 */
package fr.nornetor.core.reports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.squareup.otto.Subscribe;

import fr.nornetor.AppTestCase;
import fr.nornetor.Prefs;
import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.engine.Bounds;
import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.reports.comparators.ReportableComparator;
import fr.nornetor.core.reports.managers.ReportManager;
import fr.nornetor.core.reports.repositories.ReportRepository;
import fr.nornetor.core.reports.repositories.ReportTypeRepository;
import fr.nornetor.core.reports.webservices.ReportClient;
import fr.nornetor.core.reports.webservices.events.CreateReportSuccessEvent;
import fr.nornetor.injects.bus.AppBus;
import fr.nornetor.views.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ReportsTest extends AppTestCase {
    @Inject ReportManager reportManager;
    @Inject ReportRepository reportRepository;
    @Inject ReportTypeRepository reportTypeRepository;
    @Inject ReportClient reportClient;
    @Inject AppBus bus;

    /**
     * Every report sits at longitude 2.35, so only the latitude tells two apart; the create tests
     * pass id 0 and no date and read back the id the server gives.
     */
    private Report report(long id, String description, double latitude, DateTime created) {
        Report report = new Report();
        report.id = id;
        report.description = description;
        report.place = new GeoPoint(latitude, 2.35);
        report.created = created;
        return report;
    }

    @SuppressWarnings("rawtypes")
    private Object call(Consumer<NornetorCallback> request) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new NornetorCallback() {
            @Override public void onSuccess(Object value) { result.set(value); }
            @Override public void onFailure(ClientFailure failure) { result.set(failure); }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    private void signIn(String userId) {
        // commit writes synchronously, so the id is already stored when the next line runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", userId).commit();
    }

    @Test
    public void launchLoadsReportTypesAndReportsFromTheApi() throws Exception {
        // The server gets one report first, so the launch load has something to fetch; it is given
        // id 1, which the lookup below relies on.
        call(callback -> reportClient.createReport(report(0, "Pothole on the lane", 48.85, null), callback));

        Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs onCreate, which calls reportManager.load; the test waits on isReady rather
        // than on a listener.
        await(() -> reportManager.isReady());

        assertEquals(4, reportTypeRepository.all().size());
        assertEquals(1, reportRepository.all().size());
        assertEquals("Pothole on the lane", reportRepository.get("1").description);
        assertTrue(Prefs.getLong(app, "poi_date_last_refresh") > 0);
        // Checks the count that MainActivity's load listener logs.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("reports: 1")));
    }

    @Test
    public void offlineLoadCallsTheListenerAtOnceWithoutRequest() {
        // A null active network takes the device offline for this test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final boolean[] loaded = {false};

        reportManager.load(() -> loaded[0] = true);

        // Checked at once, with no await: offline, the listener has already run before load
        // returns, and no report types are fetched.
        assertTrue(loaded[0]);
        assertTrue(reportManager.isReady());
        assertNull(reportTypeRepository.all());
    }

    @Test
    public void storedReportsAreFoundByIdAndBoundsAndSortNewestFirst() {
        Report old = report(1, "old", 48.85, new DateTime(2020, 1, 1, 0, 0));
        Report recent = report(2, "recent", 48.95, new DateTime(2024, 1, 1, 0, 0));
        reportRepository.save(new ArrayList<>(Arrays.asList(old, recent)), () -> { });

        assertSame(recent, reportRepository.get("2"));
        assertNull(reportRepository.get("3"));
        // A non-numeric id gives null, not an exception.
        assertNull(reportRepository.get("two"));
        // old sits at the centre of these bounds, while recent is 0.1 degree of latitude further
        // north and outside them, so only old is returned.
        assertEquals(Arrays.asList(old), reportRepository.inBounds(Bounds.fromGeoPoint(new GeoPoint(48.85, 2.35), 2000)));

        List<Report> sorted = new ArrayList<>(reportRepository.all());
        // ReportableComparator puts the 2024 report before the 2020 one.
        sorted.sort(new ReportableComparator());
        assertEquals(Arrays.asList(recent, old), sorted);
    }

    @Test
    public void createdReportGoesToTheCallbackWithItsPhotoServedBack() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Report report = report(0, "Broken rack", 48.85, null);
        report.photoFile = photo;

        // A photo file on the report is uploaded with it, and the returned report carries a
        // photoUrl at which the server serves the same three bytes.
        Report created = (Report) call(callback -> reportClient.createReport(report, callback));

        assertEquals(1, created.id);
        // The repository holds the very object that was given to the callback.
        assertSame(created, reportRepository.get("1"));
        try (InputStream in = new URL(created.photoUrl).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void createdReportWithoutCallbackIsPostedOnTheBus() throws Exception {
        final AtomicReference<Report> posted = new AtomicReference<>();
        bus.register(new Object() {
            @Subscribe public void on(CreateReportSuccessEvent event) { posted.set(event.report); }
        });

        // With a null callback the result is posted on the bus instead, where the subscriber
        // registered above catches it.
        reportClient.createReport(report(0, "Dangerous crossing", 48.85, null), null);

        await(() -> posted.get() != null);
        assertEquals("Dangerous crossing", posted.get().description);
        assertSame(posted.get(), reportRepository.get(String.valueOf(posted.get().id)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void userReportsAreOnlyTheSignedInUsers() throws Exception {
        // The two reports are created under different user ids, and only bob's comes back, so the
        // filter uses the id current at request time.
        signIn("alice");
        call(callback -> reportClient.createReport(report(0, "alice's", 48.85, null), callback));
        signIn("bob");
        call(callback -> reportClient.createReport(report(0, "bob's", 48.85, null), callback));

        List<Report> reports = (List<Report>) call(callback -> reportClient.getUserReports(callback));

        assertEquals(1, reports.size());
        assertEquals("bob's", reports.get(0).description);
    }

    @Test
    public void refusedReportArrivesAsClientFailure() throws Exception {
        // A null description is refused with status 400, which reaches onFailure; nothing is
        // stored.
        Object result = call(callback -> reportClient.createReport(report(0, null, 48.85, null), callback));

        assertEquals(400, ((ClientFailure) result).status);
        assertTrue(reportRepository.isEmpty());
    }

    @Test
    public void reportsAreDirtyWhenEmptyOrOlderThanAYearOnline() {
        // An empty repository is dirty.
        assertTrue(reportManager.isDirty());

        reportRepository.save(report(1, "stored", 48.85, new DateTime()));
        // With a report stored, dirtiness follows the last refresh: 13 months old is dirty, 11
        // months is not.
        Prefs.editLong(app, "poi_date_last_refresh", new DateTime().minusMonths(13).getMillis());
        assertTrue(reportManager.isDirty());

        Prefs.editLong(app, "poi_date_last_refresh", new DateTime().minusMonths(11).getMillis());
        assertFalse(reportManager.isDirty());

        Prefs.editLong(app, "poi_date_last_refresh", new DateTime().minusMonths(13).getMillis());
        // Offline, even a 13-month-old refresh no longer counts as dirty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(reportManager.isDirty());
    }
}
