/*
 * Handles the enable action of the ride detection prompt: it removes the notification, marks the
 * prompt as shown, and turns ride detection on with the forever-off flag cleared. A running
 * ActivityRecognitionService re-checks its history at once, which can now start live stats;
 * otherwise the service is started.
 */
package fr.nornetor.services;

import android.content.Intent;

import fr.nornetor.Prefs;
import fr.nornetor.R;
import fr.nornetor.core.utils.Notifications;
import fr.nornetor.injects.base.BaseIntentService;

public class NotificationActionEnableActivityRecognitionIntentService extends BaseIntentService {

    public NotificationActionEnableActivityRecognitionIntentService() {
        super("NotificationActionEnableActivityRecognitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Notifications.cancelEnableActivityRecognition(context);
        Prefs.editBoolean(context, "user_trace_activity_detection_have_been_deisplayed", true);
        Prefs.editBoolean(context, context.getString(R.string.pref_activate_ride_detection), true);
        Prefs.editBoolean(context, context.getString(R.string.pref_deactivate_ride_detection_forever), false);
        if (ActivityRecognitionService.isStarted()){
            ActivityRecognitionService.getInstance().checkIfUserIsRidingBike();
        }else {
            ActivityRecognitionService.start(context);
        }

    }
}
