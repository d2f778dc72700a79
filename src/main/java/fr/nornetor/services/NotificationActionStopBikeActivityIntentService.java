/*
 * Handles the stop action on the ride notification: it removes that notification, empties the bike
 * detection history so a new ride needs fresh detections, and stops live statistics, which may
 * upload the trace.
 */
package fr.nornetor.services;

import android.content.Intent;

import fr.nornetor.core.utils.Notifications;
import fr.nornetor.injects.base.BaseIntentService;

public class NotificationActionStopBikeActivityIntentService extends BaseIntentService {

    public NotificationActionStopBikeActivityIntentService() {
        super("NotificationActionStopBikeActivityIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Notifications.cancelBikeActivity(context);
        if (ActivityRecognitionService.isStarted()) {
            ActivityRecognitionService_.getInstance().clear();
        }
        UserActivityLiveStatsService_.stop(context);
    }
}
