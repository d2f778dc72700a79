/*
 * Robolectric tests drive the report-creation fragment that MainActivity hosts in its content
 * view. launch() starts the activity and keeps it and that fragment in fields, and every test
 * calls it (or rebuilds both) before touching the screen. The camera helpers click the
 * take-picture button, catch the capture intent, write a small PNG to the file it names and then
 * hand the result back. Tests check the send-time alerts, the photo preview, sending with a place
 * picked on the map, and how a selected report is shown. The injected repository and manager are
 * read or seeded directly to check or set up the stored reports.
 */
package fr.nornetor.views.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.nornetor.AppTestCase;
import fr.nornetor.R;
import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.reports.Report;
import fr.nornetor.core.reports.managers.ReportManager;
import fr.nornetor.core.reports.repositories.ReportRepository;
import fr.nornetor.views.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportScreenTest extends AppTestCase {
    @Inject ReportRepository reportRepository;
    @Inject ReportManager reportManager;

    private MainActivity activity;
    private ReportCreationFragment_ fragment;

    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The fragment is looked up by the content view's id, so the cast throws
        // ClassCastException if any other fragment sits there.
        fragment = (ReportCreationFragment_) activity.getFragmentManager().findFragmentById(android.R.id.content);
        return controller;
    }

    private String latestAlert() {
        // Reads the message of the most recent AlertDialog, so it is only called right after a
        // step that shows one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private Intent openCamera() throws Exception {
        fragment.findViewById(R.id.btnTakePicture).performClick();
        // Takes the next activity started for a result off Robolectric's queue; here it must be
        // the camera capture.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real 4x4 PNG at the path the fragment put in EXTRA_OUTPUT, as a camera app
        // would, so the fragment finds an image when it handles the result.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return camera;
    }

    private void takePhoto() throws Exception {
        // The result data is null because, with EXTRA_OUTPUT, the picture is the file written
        // above; Robolectric matches the intent to its pending request code.
        shadowOf(activity).receiveResult(openCamera(), Activity.RESULT_OK, null);
    }

    @Test
    public void formShowsWithItsTitle() {
        launch();

        assertEquals("New report", activity.getTitle().toString());
        assertNotNull(fragment.layMap.getChildAt(0));
        assertNotNull(fragment.edtDescription);
    }

    @Test
    public void doneAsksForThePhotoThenTheDescription() throws Exception {
        launch();

        fragment.btnSend.performClick();
        assertEquals("Take a photo of the place first", latestAlert());

        takePhoto();
        assertTrue(fragment.imgPhoto.getDrawable() instanceof BitmapDrawable);
        fragment.btnSend.performClick();
        assertEquals("Describe what is wrong", latestAlert());
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsShown() throws Exception {
        ActivityController<MainActivity> controller = launch();
        // The photo file is written, but no result is delivered before the activity is torn down.
        openCamera();
        Bundle state = new Bundle();
        // Saving state before destroy gives the new activity the Bundle it restores from.
        controller.saveInstanceState(state).pause().stop().destroy();

        activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        fragment = (ReportCreationFragment_) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The result goes straight to the new fragment with request code 1023, so the preview can
        // only appear if the photo's path survived in the saved state.
        fragment.onActivityResult(1023, Activity.RESULT_OK, null);
        assertTrue(fragment.imgPhoto.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void placePickedOnTheMapIsSentWithTheReport() throws Exception {
        launch();
        takePhoto();
        fragment.edtDescription.setText("Pothole in the bike lane");

        fragment.onSingleTap(new GeoPoint(48.8570, 2.3530));
        // Runs the main-looper tasks due within the next 500 ms; await then polls until the
        // address, filled in asynchronously, is present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> fragment.geoAddress != null && fragment.geoAddress.getAddress() != null);
        assertEquals("Place de l'Hôtel de Ville, 75004 Paris", fragment.geoAddress.getAddress());

        fragment.btnSend.performClick();
        // The success toast marks the end of the send, so the repository is read only after it
        // appears.
        await(() -> "Thank you, your report is sent".equals(ShadowToast.getTextOfLatestToast()));
        Report sent = reportRepository.all().get(0);
        assertEquals("Pothole in the bike lane", sent.description);
        assertEquals(48.8570, sent.place.latitude, 1e-9);
        // Only the suffix is checked, since the host part of the URL depends on the endpoint.
        assertTrue(sent.photoUrl.endsWith("/photos/1.jpg"));
    }

    @Test
    public void selectedReportShowsItsDescriptionOrItsPhoto() throws Exception {
        launch();
        // Seeding waits until the manager reports it is ready.
        await(() -> reportManager.isReady());
        Report described = new Report();
        described.id = 1;
        described.description = "Broken bike rack";
        Report photographed = new Report();
        photographed.id = 2;
        // A report with no description but a photo URL is expected to open an image dialog rather
        // than an alert.
        photographed.photoUrl = app.getString(R.string.api_endpoint) + "/photos/2.jpg";
        reportRepository.save(new ArrayList<>(Arrays.asList(described, photographed)), () -> { });

        // Ids are passed as strings; 1 has a description, so its alert shows that text.
        fragment.onReportSelected("1");
        assertEquals("Broken bike rack", latestAlert());

        fragment.onReportSelected("2");
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        assertTrue(((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);

        // No report has id 3, so no new dialog may open and the latest one stays the photo dialog.
        fragment.onReportSelected("3");
        assertSame(photo, ShadowDialog.getLatestDialog());
    }

    @Test
    public void reportTypeButtonIsInjected() {
        // Only the constructor runs here, with the app context, so the analytics field must be
        // filled during construction.
        assertNotNull(new ReportTypeGridButton(app).analytics);
    }
}
