/*
 * Passes Play services activity results to the running ActivityRecognitionService through its
 * static instance. Intents without a result, or intents that arrive while that service is not
 * started, are dropped.
 */
package fr.nornetor.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;

/**
 * Receives the activity detections that Play services send and hands them to the running
 * ActivityRecognitionService.
 */
public class ActivityRecognitionIntentService extends IntentService {

    public ActivityRecognitionIntentService() {
        super("ActivityRecognitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ActivityRecognitionResult.hasResult(intent) && ActivityRecognitionService.isStarted()) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            // getProbableActivities gives the candidate activities, each with its confidence.
            ActivityRecognitionService.getInstance().handleActivityRecognitionDetected(result.getProbableActivities());
        }
    }
}
