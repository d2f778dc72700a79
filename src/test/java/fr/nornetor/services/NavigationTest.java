/*
 * Drives NavigationGuideService through bus events and simulated GPS fixes, and checks the events
 * it posts back. startNavigation asks the test API server for an itinerary through the given
 * points and posts StartNavigationEvent. It then builds the service from the intent that event
 * started, and only after that registers the recorder. Each at call feeds one fix and drains the
 * main looper, so the service's reaction is recorded before the next assertion.
 */
package fr.nornetor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import fr.nornetor.AppTestCase;
import fr.nornetor.Prefs;
import fr.nornetor.R;
import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.engine.GeoAddress;
import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.itinerary.Itinerary;
import fr.nornetor.core.itinerary.ItineraryRequest;
import fr.nornetor.core.itinerary.webservices.ItineraryCalculatorClient;
import fr.nornetor.core.navigation.NavigationGuideManager;
import fr.nornetor.core.navigation.events.NavigationStateTooFarEvent;
import fr.nornetor.core.navigation.events.NavigationStateUpdatedEvent;
import fr.nornetor.core.navigation.events.OnNavigationPausedEvent;
import fr.nornetor.core.navigation.events.OnNavigationRecalculatingEvent;
import fr.nornetor.core.navigation.events.OnNavigationResumedEvent;
import fr.nornetor.core.navigation.events.OnNavigationStoppedEvent;
import fr.nornetor.core.navigation.events.PauseNavigationEvent;
import fr.nornetor.core.navigation.events.RecalculateNavigationEvent;
import fr.nornetor.core.navigation.events.ResumeNavigationEvent;
import fr.nornetor.core.navigation.events.StartNavigationEvent;
import fr.nornetor.core.navigation.events.StopNavigationEvent;
import fr.nornetor.core.navigation.events.StopUserTraceEvent;
import fr.nornetor.injects.bus.AppBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

public class NavigationTest extends AppTestCase {
    /**
     * A to B runs 0.0045 degree due north, about 500 m; B to C runs 0.0068 degree due east at
     * latitude 48.85, about 497 m.
     */
    private static final GeoPoint A = new GeoPoint(48.85, 2.35);
    private static final GeoPoint B = new GeoPoint(48.8545, 2.35);
    private static final GeoPoint C = new GeoPoint(48.8545, 2.3568);

    @Inject AppBus bus;
    @Inject ItineraryCalculatorClient itineraryCalculatorClient;
    @Inject NavigationGuideManager navigationGuideManager;

    private final List<Object> events = new ArrayList<>();
    private long fixes;
    /**
     * Accuracy in metres given to each later fix; a test raises it to make fixes imprecise.
     */
    private float accuracy = 5;

    private final Object recorder = new Object() {
        @Subscribe public void on(NavigationStateUpdatedEvent event) { events.add(event); }
        @Subscribe public void on(NavigationStateTooFarEvent event) { events.add(event); }
        @Subscribe public void on(OnNavigationPausedEvent event) { events.add(event); }
        @Subscribe public void on(OnNavigationResumedEvent event) { events.add(event); }
        @Subscribe public void on(OnNavigationRecalculatingEvent event) { events.add(event); }
        @Subscribe public void on(OnNavigationStoppedEvent event) { events.add(event); }
        @Subscribe public void on(StopUserTraceEvent event) { events.add(event); }
    };

    @After
    public void stopNavigationService() {
        // Stops the service after each test so a running navigation does not carry over into the
        // next one.
        NavigationGuideService.stop(app);
    }

    private long count(Class<?> type) {
        return events.stream().filter(type::isInstance).count();
    }

    private NavigationGuideService_ startNavigation(GeoPoint... waypoints) throws Exception {
        List<GeoAddress> addresses = new ArrayList<>();
        for (GeoPoint waypoint : waypoints) {
            addresses.add(new GeoAddress(waypoint));
        }
        final AtomicReference<List<Itinerary>> itineraries = new AtomicReference<>();
        itineraryCalculatorClient.calculateItinerary(new ItineraryRequest.Builder().geoAddresses(addresses).build(), new NornetorCallback<List<Itinerary>>() {
            @Override public void onSuccess(List<Itinerary> result) { itineraries.set(result); }
            @Override public void onFailure(ClientFailure clientFailure) { throw new AssertionError(clientFailure.toString()); }
        });
        await(() -> itineraries.get() != null);

        bus.post(new StartNavigationEvent(itineraries.get().get(0), false));
        // The start event must have asked for the service; its intent is then used to build the
        // service as the system would.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(NavigationGuideService_.class.getName(), intent.getComponent().getClassName());
        NavigationGuideService_ service = Robolectric.buildService(NavigationGuideService_.class, intent).create().get();
        // Registered after the start, so events.get(0) in the tests is the first event of guiding.
        bus.register(recorder);
        return service;
    }

    private void at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        // Each fix comes 10 s of elapsed time after the previous one: the first at 10 s, the
        // second at 20 s, and so on.
        location.setElapsedRealtimeNanos(++fixes * 10_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationOnTheRouteUpdatesTheStateUntilPaused() throws Exception {
        startNavigation(A, B, C);

        // The fix lies 0.0001 degree east of A to B, and its projection keeps longitude 2.35. The
        // remaining distance is 0.0035 degree to B, about 389 m, plus about 497 m from B to C.
        at(48.851, 2.3501);
        NavigationStateUpdatedEvent updated = (NavigationStateUpdatedEvent) events.get(0);
        assertEquals(2.35, updated.navigationState.projectedLocation.longitude, 1e-9);
        assertEquals(389 + 497, updated.navigationState.distanceToArrival, 5);

        bus.post(new PauseNavigationEvent());
        // While paused, a fix produces no state update; resuming then posts a fresh update with no
        // new fix, giving two.
        at(48.852, 2.35);
        assertEquals(1, count(NavigationStateUpdatedEvent.class));
        assertEquals(1, count(OnNavigationPausedEvent.class));

        bus.post(new ResumeNavigationEvent());
        assertEquals(1, count(OnNavigationResumedEvent.class));
        assertEquals(2, count(NavigationStateUpdatedEvent.class));
    }

    @Test
    public void farLocationIsTooFarOrContinuesWithTheNextSection() throws Exception {
        startNavigation(A, B, C);

        // This point lies on B to C, about 146 m east of the first section, and is reported as too
        // far.
        at(48.8545, 2.352);
        assertEquals(1, count(NavigationStateTooFarEvent.class));

        Prefs.editBoolean(app, app.getString(R.string.pref_continuous_itinerary), true);
        // With the continuous-itinerary preference on, the same point brings no second too-far
        // event.
        at(48.8545, 2.352);
        assertEquals(1, count(NavigationStateTooFarEvent.class));

        // Further along B to C, the state marks the last instruction.
        at(48.8545, 2.354);
        NavigationStateUpdatedEvent updated = (NavigationStateUpdatedEvent) events.get(events.size() - 1);
        assertTrue(updated.navigationState.isLastInstruction);
    }

    @Test
    public void arrivalPausesAndStopsTheTraceOnce() throws Exception {
        startNavigation(A, B);

        // The second fix at the destination adds neither a pause nor another trace stop.
        at(B.latitude, B.longitude);
        at(B.latitude, B.longitude);
        assertEquals(1, count(OnNavigationPausedEvent.class));
        assertEquals(1, count(StopUserTraceEvent.class));

        // Resuming after arrival pauses again at once, still without a second StopUserTraceEvent.
        bus.post(new ResumeNavigationEvent());
        assertEquals(2, count(OnNavigationPausedEvent.class));
        assertEquals(1, count(StopUserTraceEvent.class));
    }

    @Test
    public void recalculationRestartsFromTheCurrentPositionAtMostOnceIn20Seconds() throws Exception {
        startNavigation(A, B, C);
        // After only a 50 m accurate fix, a recalculation request posts no
        // OnNavigationRecalculatingEvent; the 5 m fix at the same point then lets the next request
        // go through.
        accuracy = 50;
        at(48.852, 2.352);
        bus.post(new RecalculateNavigationEvent());
        assertEquals(0, count(OnNavigationRecalculatingEvent.class));
        accuracy = 5;
        at(48.852, 2.352);

        bus.post(new RecalculateNavigationEvent());
        // The recalculation makes a new request to the server, so the test waits until navigation
        // runs again.
        await(() -> navigationGuideManager.isNavigationRunning());
        Itinerary itinerary = navigationGuideManager.getCurrentItinerary();
        // The new itinerary is the second computed route; it starts at the current fix's latitude
        // and keeps C as its third waypoint.
        assertEquals("route-2", itinerary.computedRouteId);
        assertEquals(48.852, itinerary.sections.get(0).geometry.get(0).latitude, 1e-9);
        assertEquals(C.longitude, itinerary.waypoints.get(2).toGeoPoint().longitude, 1e-9);

        // No fix has advanced the elapsed time, so a request right after falls inside 20 s and is
        // ignored: the count stays at one and guiding goes on.
        bus.post(new RecalculateNavigationEvent());
        assertEquals(1, count(OnNavigationRecalculatingEvent.class));
        assertTrue(navigationGuideManager.isNavigationRunning());
    }

    @Test
    public void stopUploadsTheTraceReleasesTheWakeLockAndStopsTheService() throws Exception {
        // Fast mode is switched on before starting, and with it the service holds a wake lock.
        Prefs.editBoolean(app, app.getString(R.string.pref_fast_mode), true);
        startNavigation(A, B);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        bus.post(new StopNavigationEvent());

        assertEquals(1, count(OnNavigationStoppedEvent.class));
        assertFalse(navigationGuideManager.isNavigationStarted());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The upload is started with the first route's computed id, in the extra that
        // UserTraceUploaderIntentService reads.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UserTraceUploaderIntentService.class.getName(), upload.getComponent().getClassName());
        assertEquals("route-1", upload.getStringExtra("computedRouteId"));
        assertEquals(NavigationGuideService_.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A fresh service, built without an intent, takes a second stop without holding the lock.
        Robolectric.buildService(NavigationGuideService_.class).create();
        bus.post(new StopNavigationEvent());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
