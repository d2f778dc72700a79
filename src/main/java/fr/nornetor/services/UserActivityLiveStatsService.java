/*
 * Shows live ride statistics in a notification while a detected ride is in progress. onCreate
 * makes sure location tracking runs in high accuracy and that the history repository records
 * points. Each location update then recomputes distance, duration and mean speed over the whole
 * recorded history and displays them. stop goes through stopLiveStats, which uploads the trace
 * only when tracking is on and no navigation is started, and then stops the service. The static
 * instance guards start and stop against repeated calls.
 */
package fr.nornetor.services;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.github.mathieudebrito.utils.Logs;
import com.squareup.otto.Subscribe;

import fr.nornetor.R;
import fr.nornetor.core.geolocation.GeoLocationManager;
import fr.nornetor.core.geolocation.events.LocationUpdatedEvent;
import fr.nornetor.core.geolocation.history.GeoLocationHistory;
import fr.nornetor.core.geolocation.history.repositories.GeoLocationHistoryRepository;
import fr.nornetor.core.navigation.NavigationGuideManager;
import fr.nornetor.core.utils.Notifications;
import fr.nornetor.core.utils.Toasts;
import fr.nornetor.injects.base.BaseService;

import java.util.List;

import javax.inject.Inject;

public class UserActivityLiveStatsService extends BaseService {

    // region Dependencies

    @Inject
    protected GeoLocationManager geoLocationManager;

    @Inject
    protected GeoLocationHistoryRepository geoLocationHistoryRepository;

    @Inject
    protected NavigationGuideManager navigationGuideManager;

    // endregion

    // region Declarations

    private static UserActivityLiveStatsService instance;

    // endregion

    // region Utils

    public static void start(Context context) {
        if (instance == null) {
            Logs.info(UserActivityLiveStatsService.class, "start");
            UserActivityLiveStatsService_.intent(context.getApplicationContext()).start();
        } else {
            Logs.warn(UserActivityLiveStatsService.class, "already started");
        }
    }

    public static void stop(Context context) {
        if (instance != null) {
            instance.stopLiveStats();
            // instance is cleared only after stopLiveStats has run, which itself calls stopSelf.
            instance = null;
        } else {
            Logs.warn(UserActivityLiveStatsService.class, "already stopped");
        }
    }

    // endregion

    // region Override Methods

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.info(this, "init");
        instance = this;

        // Tracking is started only if needed, since a navigation may already be tracking.
        if (!geoLocationManager.isTracking()) {
            geoLocationManager.startTracking();
        }

        geoLocationManager.enableHighAccuracy();
        // History recording is turned on here; NavigationGuideService turns it off on
        // StopUserTraceEvent, and stopLiveStats does too.
        geoLocationHistoryRepository.enable();



        Toasts.showMessageWithIcon(context, R.string.user_trace_activity_detection_start, R.drawable.ic_notification_my_ride);
    }

    // endregion

    // region Events Methods
    @Subscribe
    public void onLocationChanged(LocationUpdatedEvent event) {
        Logs.info(this, "onLocationChanged");

        // Both the point and the event's history must be present, or the update is ignored.
        if (event.geoPoint == null || event.history == null) {
            return;
        }


        List<GeoLocationHistory> geoLocationsHistory = geoLocationHistoryRepository.all();

        GeoLocationHistory firstPoint = geoLocationsHistory.get(0);
        GeoLocationHistory lastPoint = geoLocationsHistory.get(geoLocationsHistory.size() - 1);
        // Whole seconds, by integer division. For points created at 0, 10.5 and 20.9 s, duration
        // is 20900/1000 = 20.
        long duration = (lastPoint.created.getMillis() - firstPoint.created.getMillis()) / 1000;
        double speedSum = 0;
        GeoLocationHistory previousPoint = null;
        double distance = 0;
        // Distance sums each leg between consecutive points; speeds 4, 5 and 6 give speedSum 15.
        for (GeoLocationHistory currentPoint : geoLocationsHistory) {
            speedSum += currentPoint.getSpeed();

            if (previousPoint != null) {
                distance += previousPoint.location.distanceTo(currentPoint.location);
            }

            previousPoint = currentPoint;
        }
        // The mean of the recorded speeds, 15/3 = 5 in the example, not distance divided by
        // duration.
        double meanSpeed = speedSum / geoLocationsHistory.size();

        Notifications.displayLiveStats(context, distance, duration, meanSpeed);

    }

    public void stopLiveStats() {
        Logs.info(UserActivityLiveStatsService.class, "stop");

        // An upload needs tracking on and no navigation started; a started navigation keeps high
        // accuracy and recording for itself.
        if (geoLocationManager.isTracking() && !navigationGuideManager.isNavigationStarted()) {
            geoLocationManager.disableHighAccuracy();
            geoLocationHistoryRepository.disable();
            UserTraceUploaderIntentService.start(context, null);
        } else if (geoLocationManager.isTracking()) {
            Logs.warn(this, "Can not upload trace : navigation is started");
        } else if (!navigationGuideManager.isNavigationStarted()) {

            Logs.warn(this, "Can not upload trace : geoLocationManager is not tracking");
        }

        // The service stops in every branch, whether or not a trace was uploaded.
        stopSelf();
    }

    // endregion

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
