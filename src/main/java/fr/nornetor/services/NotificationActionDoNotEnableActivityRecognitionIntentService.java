/*
 * Handles the "do not enable" action of the ride detection prompt: it removes the notification,
 * marks the prompt as shown so checkIfUserIsRidingBike will not show it again, and turns ride
 * detection off.
 */
package fr.nornetor.services;

import android.content.Intent;

import fr.nornetor.Prefs;
import fr.nornetor.R;
import fr.nornetor.core.utils.Notifications;
import fr.nornetor.injects.base.BaseIntentService;

public class NotificationActionDoNotEnableActivityRecognitionIntentService extends BaseIntentService {

    public NotificationActionDoNotEnableActivityRecognitionIntentService() {
        super("NotificationActionDoNotEnableActivityRecognitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Notifications.cancelEnableActivityRecognition(context);
        Prefs.editBoolean(context, "user_trace_activity_detection_have_been_deisplayed", true);
        Prefs.editBoolean(context, context.getString(R.string.pref_activate_ride_detection), false);
    }
}
