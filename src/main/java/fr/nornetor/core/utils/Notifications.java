/*
 * Builds the app's ride notifications and posts them through the system NotificationManager. Each
 * kind has a fixed id, so posting again replaces the one on screen and cancel removes it. On
 * Android O and later the builder ensures the channel exists before each build, and older versions
 * build without a channel. The action buttons start intent services through immutable
 * PendingIntents.
 */
package fr.nornetor.core.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;

import fr.nornetor.R;
import fr.nornetor.services.NotificationActionDoNotEnableActivityRecognitionIntentService;
import fr.nornetor.services.NotificationActionEnableActivityRecognitionIntentService;
import fr.nornetor.services.NotificationActionStopBikeActivityIntentService;

/**
 * The ride notifications: the prompt to enable ride detection, and the live stats of a ride.
 */
public class Notifications {
    /**
     * The channel id must stay stable: a new id would create a separate channel, and any settings
     * the user made on the old one would not follow.
     */
    private static final String CHANNEL_ID = "rides";
    /**
     * The two ids differ so that the prompt and the ride stats can be shown at the same time.
     */
    private static final int ID_ENABLE_ACTIVITY_RECOGNITION = 1;
    private static final int ID_BIKE_ACTIVITY = 2;

    public static void displayEnableActivityRecognition(Context context) {
        // Two actions start the services that enable or decline ride detection. Auto-cancel
        // removes the prompt once it is tapped.
        Notification notification = builder(context)
                .setContentTitle(context.getString(R.string.notification_enable_activity_recognition_title))
                .setContentText(context.getString(R.string.notification_enable_activity_recognition_text))
                .setAutoCancel(true)
                .addAction(action(context, R.string.notification_action_enable, NotificationActionEnableActivityRecognitionIntentService.class))
                .addAction(action(context, R.string.notification_action_do_not_enable, NotificationActionDoNotEnableActivityRecognitionIntentService.class))
                .build();
        manager(context).notify(ID_ENABLE_ACTIVITY_RECOGNITION, notification);
    }

    public static void cancelEnableActivityRecognition(Context context) {
        manager(context).cancel(ID_ENABLE_ACTIVITY_RECOGNITION);
    }

    /**
     * Distance in metres, duration in seconds, mean speed in metres per second.
     */
    public static void displayLiveStats(Context context, double distance, long duration, double meanSpeed) {
        // Units are converted for display. For example, 12500 m, 3725 s and 5 m/s give 12.5 km,
        // "1:02:05" and 18 km/h. The notification is ongoing so it cannot be swiped away, and
        // updates alert only the first time.
        Notification notification = builder(context)
                .setContentTitle(context.getString(R.string.notification_live_stats_title))
                .setContentText(context.getString(R.string.notification_live_stats_text, distance / 1000, DateUtils.formatElapsedTime(duration), meanSpeed * 3.6))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(action(context, R.string.notification_action_stop, NotificationActionStopBikeActivityIntentService.class))
                .build();
        manager(context).notify(ID_BIKE_ACTIVITY, notification);
    }

    public static void cancelBikeActivity(Context context) {
        manager(context).cancel(ID_BIKE_ACTIVITY);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification.Builder builder(Context context) {
        // Channels exist only from Android O, so older versions use the builder without a channel
        // id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(context).setSmallIcon(R.drawable.ic_notification_my_ride);
        }
        // Creating a channel that already exists leaves its settings as they are, so this can run
        // on every build.
        manager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_rides), NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.ic_notification_my_ride);
    }

    private static Notification.Action action(Context context, int titleId, Class<?> service) {
        // titleId doubles as the request code, which keeps the actions' PendingIntents apart.
        // FLAG_IMMUTABLE prevents the receiver from altering the intent.
        PendingIntent intent = PendingIntent.getService(context, titleId, new Intent(context, service), PendingIntent.FLAG_IMMUTABLE);
        // The action has no icon, only its title.
        return new Notification.Action.Builder(null, context.getString(titleId), intent).build();
    }
}
