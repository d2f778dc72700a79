package fr.nornetor.services;

import android.content.Context;

import com.squareup.otto.Subscribe;

import fr.nornetor.core.geolocation.events.LocationUpdatedEvent;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Written in the style of AndroidAnnotations' generated classes: the service the manifest
 * declares, its intent builder, and its bus subscriptions (Otto does not look at superclasses).
 */
public final class UserActivityLiveStatsService_ extends UserActivityLiveStatsService {

    @Subscribe
    @Override
    public void onLocationChanged(LocationUpdatedEvent event) {
        super.onLocationChanged(event);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, UserActivityLiveStatsService_.class);
        }
    }
}
