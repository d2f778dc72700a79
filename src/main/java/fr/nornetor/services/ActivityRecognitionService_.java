package fr.nornetor.services;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Written in the style of AndroidAnnotations' generated classes: the service the manifest
 * declares, and its intent builder.
 */
public final class ActivityRecognitionService_ extends ActivityRecognitionService {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ActivityRecognitionService_.class);
        }
    }
}
