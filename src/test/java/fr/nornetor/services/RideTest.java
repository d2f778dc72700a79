/*
 * Covers ride detection end to end: the quick settings tile that toggles it, and activity
 * recognition results fed one by one to ActivityRecognitionIntentService. It also covers the
 * prompt notification with its actions, and the live stats service with its notification and stop
 * action. Services the app starts are not run by Robolectric, so runStartedService takes the next
 * started intent and builds that service itself. tapAction does the same for a notification
 * action's intent.
 */
package fr.nornetor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.service.quicksettings.Tile;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import fr.nornetor.AppTestCase;
import fr.nornetor.Prefs;
import fr.nornetor.R;
import fr.nornetor.core.geolocation.history.repositories.GeoLocationHistoryRepository;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class RideTest extends AppTestCase {
    /**
     * Preference key, used as spelled; declining the prompt sets it, and with it set a bike
     * detection goes straight to live stats.
     */
    private static final String DISPLAYED = "user_trace_activity_detection_have_been_deisplayed";

    @Inject GeoLocationHistoryRepository geoLocationHistoryRepository;

    @After
    public void stopServices() {
        // Stops the long-running services so none stays started for the next test.
        ActivityRecognitionService.stop(app);
        UserActivityLiveStatsService.stop(app);
    }

    private boolean pref(int key) {
        return Prefs.getBoolean(app, app.getString(key));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Starts the service that the app asked for last, as the system would. */
    private void runStartedService(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The two long-running services are only created; anything else is an IntentService, whose
        // handleIntent does the work.
        if (expected == ActivityRecognitionService_.class) {
            Robolectric.buildService(ActivityRecognitionService_.class, intent).create();
        } else if (expected == UserActivityLiveStatsService_.class) {
            Robolectric.buildService(UserActivityLiveStatsService_.class, intent).create();
        } else {
            Robolectric.buildIntentService((Class) expected, intent).create().handleIntent();
        }
    }

    private void tapAction(Notification notification, int index, Class<?> service) {
        // Takes the intent saved in the action's PendingIntent and handles it directly in the
        // given IntentService.
        Intent intent = shadowOf(notification.actions[index].actionIntent).getSavedIntent();
        Robolectric.buildIntentService((Class) service, intent).create().handleIntent();
    }

    private void detect(int type, int confidence, int times) {
        for (int i = 0; i < times; i++) {
            ActivityRecognitionResult result = new ActivityRecognitionResult(
                    Collections.singletonList(new DetectedActivity(type, confidence)), System.currentTimeMillis(), 1);
            // The result travels in the extra that ActivityRecognitionResult looks up, so the
            // service receives it as a real detection.
            Intent intent = new Intent(app, ActivityRecognitionIntentService.class)
                    .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);
            Robolectric.buildIntentService(ActivityRecognitionIntentService.class, intent).create().handleIntent();
        }
    }

    private void startRideDetection() {
        Prefs.editBoolean(app, app.getString(R.string.pref_activate_ride_detection), true);
        ActivityRecognitionService.start(app);
        runStartedService(ActivityRecognitionService_.class);
    }

    @Test
    public void tileClickFlipsRideDetectionAndRedrawsTheTile() {
        ActivityRecognitionQuickSettingsService service = Robolectric.buildService(ActivityRecognitionQuickSettingsService.class).create().get();

        // The first tap turns detection on and clears the permanent opt-out; the second tap
        // reverses both.
        service.onClick();
        assertTrue(pref(R.string.pref_activate_ride_detection));
        assertFalse(pref(R.string.pref_deactivate_ride_detection_forever));
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
        assertEquals("Ride detection", service.getQsTile().getLabel());

        service.onClick();
        assertFalse(pref(R.string.pref_activate_ride_detection));
        assertTrue(pref(R.string.pref_deactivate_ride_detection_forever));
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
    }

    @Test
    public void fiveConfidentBikeDetectionsPromptFirstThenStartLiveStats() {
        startRideDetection();
        // A second start while running still leaves the service started.
        ActivityRecognitionService.start(app);
        assertTrue(ActivityRecognitionService.isStarted());

        detect(DetectedActivity.ON_BICYCLE, 80, 4);
        // A walking detection between bike detections does not stop the fifth bike detection, even
        // at confidence 70, from prompting.
        detect(DetectedActivity.WALKING, 90, 1);
        assertTrue(notifications().isEmpty());

        detect(DetectedActivity.ON_BICYCLE, 70, 1);
        assertEquals("Riding a bike?", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The prompt starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        Prefs.editBoolean(app, DISPLAYED, true);
        // Once the prompt counts as shown, a further bike detection starts live stats directly.
        detect(DetectedActivity.ON_BICYCLE, 80, 1);
        runStartedService(UserActivityLiveStatsService_.class);
    }

    @Test
    public void destroyedRideDetectionLeavesPlayServices() {
        ServiceController<ActivityRecognitionService_> service = Robolectric.buildService(ActivityRecognitionService_.class).create();
        // The Play Services client is taken before destroy so its state can still be checked
        // afterwards.
        GoogleApiClient client = service.get().mApiClient;
        service.destroy();
        assertFalse(client.isConnecting() || client.isConnected());
    }

    @Test
    public void weakBikeDetectionsDoNothing() {
        startRideDetection();
        Prefs.editBoolean(app, DISPLAYED, true);

        // Six bike detections, all at confidence 70, neither prompt nor start anything.
        detect(DetectedActivity.ON_BICYCLE, 70, 6);

        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void promptActionsEnableOrDeclineRideDetection() {
        startRideDetection();
        detect(DetectedActivity.ON_BICYCLE, 80, 5);
        // Action 1 declines: the prompt goes, it is marked shown, and detection stays off.
        tapAction(notifications().get(0), 1, NotificationActionDoNotEnableActivityRecognitionIntentService.class);
        assertTrue(notifications().isEmpty());
        assertTrue(Prefs.getBoolean(app, DISPLAYED));
        assertFalse(pref(R.string.pref_activate_ride_detection));

        // A direct check right after declining brings no new prompt.
        ActivityRecognitionService.getInstance().checkIfUserIsRidingBike();
        assertTrue(notifications().isEmpty());
        // Clearing the shown flag lets one more detection prompt again; action 0 then enables
        // detection and starts live stats.
        Prefs.editBoolean(app, DISPLAYED, false);
        detect(DetectedActivity.ON_BICYCLE, 80, 1);
        tapAction(notifications().get(0), 0, NotificationActionEnableActivityRecognitionIntentService.class);
        assertTrue(notifications().isEmpty());
        assertTrue(pref(R.string.pref_activate_ride_detection));
        assertFalse(pref(R.string.pref_deactivate_ride_detection_forever));
        runStartedService(UserActivityLiveStatsService_.class);
    }

    @Test
    public void liveStatsShowDistanceDurationAndSpeedThenStopUploadsTheTrace() throws Exception {
        startRideDetection();
        Prefs.editBoolean(app, DISPLAYED, true);
        detect(DetectedActivity.ON_BICYCLE, 90, 5);
        runStartedService(UserActivityLiveStatsService_.class);

        // Eleven fixes 14.95 m and 10 s apart at 4 m/s.
        for (int i = 0; i <= 10; i++) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            // 14.95 m over the 6371 km earth radius gives the step in radians, which is then
            // converted to degrees.
            location.setLatitude(48.85 + i * 14.95 / 6371000 * 180 / Math.PI);
            location.setLongitude(2.35);
            location.setTime(1_000_000 + i * 10_000L);
            location.setSpeed(4);
            location.setElapsedRealtimeNanos((i + 1) * 10_000_000_000L);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        }
        await(() -> geoLocationHistoryRepository.all().size() == 11);
        Notification stats = notifications().get(0);
        // Ten steps of 14.95 m make 149.5 m, shown as 0.15 km; ten 10 s gaps make 100 s, shown as
        // 01:40; 4 m/s times 3.6 gives 14.4 km/h.
        assertEquals("0.15 km · 01:40 · 14.4 km/h", stats.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Action 0 ends the ride: the notification and the in-memory history are cleared and the
        // trace upload is started.
        tapAction(stats, 0, NotificationActionStopBikeActivityIntentService.class);
        assertTrue(notifications().isEmpty());
        assertTrue(ActivityRecognitionService.getInstance().history.isEmpty());
        runStartedService(UserTraceUploaderIntentService.class);
        // The uploader clears the stored fixes only after the server accepts the upload, so the
        // test waits for that.
        await(() -> geoLocationHistoryRepository.all().isEmpty());
    }
}
