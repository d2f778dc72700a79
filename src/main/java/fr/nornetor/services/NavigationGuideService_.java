/*
 * Concrete navigation service that the system starts. Each override only adds @Subscribe and calls
 * the inherited method, so the seven bus event types listed here reach NavigationGuideService's
 * logic. The intent builder creates intents aimed at this subclass.
 */
package fr.nornetor.services;

import android.content.Context;

import com.squareup.otto.Subscribe;

import fr.nornetor.core.geolocation.events.LocationUpdatedEvent;
import fr.nornetor.core.navigation.events.ResumeNavigationEvent;
import fr.nornetor.core.navigation.events.ContinueNavigationUsingNextSectionEvent;
import fr.nornetor.core.navigation.events.PauseNavigationEvent;
import fr.nornetor.core.navigation.events.RecalculateNavigationEvent;
import fr.nornetor.core.navigation.events.StopUserTraceEvent;
import fr.nornetor.core.navigation.events.StopNavigationEvent;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Written in the style of AndroidAnnotations' generated classes: the service the manifest
 * declares, its intent builder, and its bus subscriptions (Otto does not look at superclasses).
 */
public final class NavigationGuideService_ extends NavigationGuideService {

    /**
     * Location updates drive the navigation guide.
     */
    @Subscribe
    @Override
    public void onLocationChanged(LocationUpdatedEvent event) {
        // Delegating to super keeps all behaviour in the parent class, so changes belong there and
        // not here.
        super.onLocationChanged(event);
    }

    /**
     * Resume, pause and stop control the navigation session.
     */
    @Subscribe
    @Override
    public void resumeNavigation(ResumeNavigationEvent event) {
        super.resumeNavigation(event);
    }

    /**
     * Navigation moves on to the next section of the itinerary.
     */
    @Subscribe
    @Override
    public void continueUsingNextSection(ContinueNavigationUsingNextSectionEvent event) {
        super.continueUsingNextSection(event);
    }

    @Subscribe
    @Override
    public void pauseNavigation(PauseNavigationEvent event) {
        super.pauseNavigation(event);
    }

    /**
     * A recalculation event is handed to the parent unchanged.
     */
    @Subscribe
    @Override
    public void recalculateNavigation(RecalculateNavigationEvent event) {
        super.recalculateNavigation(event);
    }

    /**
     * Stops recording the user's trace; it is a separate event from stopping navigation.
     */
    @Subscribe
    @Override
    public void stopTrackingUserLocation(StopUserTraceEvent event) {
        super.stopTrackingUserLocation(event);
    }

    @Subscribe
    @Override
    public void stopNavigation(StopNavigationEvent event) {
        super.stopNavigation(event);
    }

    /**
     * Callers start the service through this builder so that the intent names this subclass.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // The target class of the intent.
            super(context, NavigationGuideService_.class);
        }
    }
}
