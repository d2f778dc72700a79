/*
 * Runs in the background while ride detection is on. It connects a Google API client for activity
 * recognition and asks for a detection every 3 seconds, delivered to
 * ActivityRecognitionIntentService. Bike detections are gathered in history through
 * handleActivityRecognitionDetected, and after each batch checkIfUserIsRidingBike averages the
 * latest ones. A confident run either shows the enable prompt or starts
 * UserActivityLiveStatsService. The static instance is set in onCreate and cleared in stop, and
 * start, isStarted and getInstance read it, so the notification action services can reach the
 * running service.
 */
package fr.nornetor.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.github.mathieudebrito.utils.Logs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;

import fr.nornetor.Prefs;
import fr.nornetor.R;
import fr.nornetor.core.navigation.NavigationGuideManager;
import fr.nornetor.core.utils.Notifications;
import fr.nornetor.injects.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityRecognitionService extends BaseService
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // region Declarations

    private static ActivityRecognitionService instance;

    /**
     * Injected. It is only asked whether a navigation is started; while one is, ride detection
     * triggers nothing.
     */
    @Inject
    protected NavigationGuideManager navigationGuideManager;

    public GoogleApiClient mApiClient;

    /**
     * Grows by one entry per bike detection and is not trimmed here; only clear() empties it, by
     * swapping in a new list.
     */
    public List<DetectedActivity> history = new ArrayList<>();

    // endregion

    // region Utils

    public static void start(Context context) {
        // Ends true when the service was already running or is being started now. When the
        // preference is off and nothing runs, stop is called, which with a null instance only logs
        // "already stopped".
        boolean isStarted = false;
        if (instance == null) {
            if (Prefs.getBoolean(context, context.getString(R.string.pref_activate_ride_detection))) {
                Logs.info(ActivityRecognitionService.class, "start");
                isStarted = true;
                ActivityRecognitionService_.intent(context.getApplicationContext()).start();
            }
        } else {
            Logs.warn(ActivityRecognitionService.class, "already started");
            isStarted = true;
        }

        if (!isStarted) {
            stop(context);
        }
    }

    public static void stop(Context context) {
        if (instance != null) {
            Logs.info(ActivityRecognitionService.class, "stop");
            // instance is nulled right after stopSelf, so isStarted reports false at once, before
            // onDestroy has run.
            instance.stopSelf();
            instance = null;
        } else {
            Logs.warn(ActivityRecognitionService.class, "already stopped");
        }
    }

    public static boolean isStarted() {
        return instance != null;
    }

    public static ActivityRecognitionService getInstance() {
        return instance;
    }

    // endregion

    // region Override Methods

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after it is killed, which runs
        // onCreate again and restores instance.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.info(this, "init");
        instance = this;

        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connection is asynchronous; updates are requested only once onConnected is called back.
        mApiClient.connect();
    }

    // endregion

    // region Callback Google API

    public void handleActivityRecognitionDetected(List<DetectedActivity> probableActivities) {
        // Only ON_BICYCLE entries are stored, whatever their confidence; WALKING is just logged
        // and other types are ignored.
        for (DetectedActivity activity : probableActivities) {
            switch (activity.getType()) {
                case DetectedActivity.ON_BICYCLE:
                    history.add(activity);
                    Logs.verbose(this, "Activity Bike riding: " + activity.getConfidence());
                    break;
                case DetectedActivity.WALKING:
                    Logs.verbose(this, "Activity Walking: " + activity.getConfidence());
                    break;
            }
        }

        checkIfUserIsRidingBike();
    }

    /**
     * Does nothing while a navigation is started. With an empty history nbDetections stays 0, mean
     * becomes 0/0 = NaN and every comparison fails, so nothing is triggered.
     */
    public void checkIfUserIsRidingBike() {

        if (!navigationGuideManager.isNavigationStarted()) {
            float mean = 0.0f;
            int nbDetections = 0;

            // Average the confidence of the latest bike detections
            for (int i = history.size() - 1; i >= 0; i--) {
                // Walks from newest to oldest and skips everything once six are counted. With 8
                // entries it takes indexes 7 down to 2. Confidences 80, 70, 90, 75, 85, 60 sum to
                // 460, and 460/6 ≈ 76.7 passes both checks below.
                if (nbDetections > 5) {
                    continue;
                }
                mean += history.get(i).getConfidence();
                nbDetections++;
            }

            mean = mean / nbDetections;

            if (mean >= 75.0f && nbDetections >= 5) {

                // Until one of the notification actions sets this flag, a qualifying run only
                // shows the prompt. After that, live stats start only if ride detection is
                // enabled.
                if (!Prefs.getBoolean(context, "user_trace_activity_detection_have_been_deisplayed")) {
                    Notifications.displayEnableActivityRecognition(context);
                } else if (Prefs.getBoolean(context, getString(R.string.pref_activate_ride_detection))) {
                    UserActivityLiveStatsService_.start(context);
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logs.info(this, "onConnected");
        long DETECTION_INTERVAL_IN_MILLISECONDS = 3000;
        Intent intent = new Intent(this, ActivityRecognitionIntentService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this target.
        // onDestroy builds an equal one so that removeActivityUpdates matches the registered
        // request.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mApiClient, DETECTION_INTERVAL_IN_MILLISECONDS, pendingIntent);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logs.warn(this, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logs.error(this, "onConnectionFailed");
    }

    // endregion

    // Updates are removed and the client disconnected, so no detection is delivered once stopped.
    @Override
    public void onDestroy() {
        if (mApiClient.isConnected()) {
            Intent intent = new Intent(this, ActivityRecognitionIntentService.class);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mApiClient, pendingIntent);
        }
        mApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void clear() {
        // A fresh empty list means the next check needs at least five new bike detections before
        // anything triggers.
        this.history = new ArrayList<>();
    }
}
