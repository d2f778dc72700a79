/*
 * Guides a navigation as a sticky service. It listens on the event bus for location fixes and for
 * navigation commands (resume, pause, continue with next section, recalculate, stop), forwards
 * them to NavigationGuideManager and NavigationFeedBackManager, and posts result events back on
 * the bus. Each fix updates the manager's state, which leads to one of three things: a switch to
 * the next section, a too-far event with optional recalculation, or a state update with arrival
 * detection. Recalculation requests a route from the current position and, on success, restarts
 * navigation by posting StartNavigationEvent. stopNavigation ends the run, starts the trace
 * upload, releases any wake lock and stops the service.
 */
package fr.nornetor.services;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.github.mathieudebrito.utils.Logs;
import com.squareup.otto.Subscribe;

import fr.nornetor.Prefs;
import fr.nornetor.R;
import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.engine.GeoAddress;
import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.geolocation.GeoLocationManager;
import fr.nornetor.core.geolocation.events.LocationUpdatedEvent;
import fr.nornetor.core.geolocation.history.repositories.GeoLocationHistoryRepository;
import fr.nornetor.core.itinerary.Itinerary;
import fr.nornetor.core.itinerary.ItineraryRequest;
import fr.nornetor.core.itinerary.webservices.ItineraryCalculatorClient;
import fr.nornetor.core.navigation.NavigationFeedBackManager;
import fr.nornetor.core.navigation.NavigationGuideManager;
import fr.nornetor.core.navigation.NavigationState;
import fr.nornetor.core.navigation.events.ContinueNavigationUsingNextSectionEvent;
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
import fr.nornetor.core.speeches.Speecher;
import fr.nornetor.core.usertraces.webservices.UserTraceClient;
import fr.nornetor.core.utils.ExceptionsHandler;
import fr.nornetor.core.utils.Internet;
import fr.nornetor.core.utils.Toasts;
import fr.nornetor.injects.base.BaseService;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class NavigationGuideService extends BaseService {

    // region Dependencies

    @Inject
    protected Speecher speecher;

    @Inject
    protected NavigationFeedBackManager navigationFeedBackManager;

    @Inject
    protected NavigationGuideManager navigationGuideManager;

    @Inject
    protected GeoLocationManager geoLocationManager;

    @Inject
    protected UserTraceClient userTraceClient;

    @Inject
    protected GeoLocationHistoryRepository geoLocationHistoryRepository;

    @Inject
    protected ItineraryCalculatorClient itineraryCalculatorClient;

    // endregion

    // region Declarations

    private static NavigationGuideService instance;

    /**
     * Acquired in onCreate only when fast mode is on, and released and nulled in the finally block
     * of stopNavigation.
     */
    protected PowerManager.WakeLock wakeLock;

    /**
     * Makes StopUserTraceEvent be posted at most once per service instance after arrival; it is
     * reset only in onCreate.
     */
    protected boolean isStoppingUserTrace;

    // endregion

    // region Utils

    public static void start(Context context) {
        if (instance == null) {
            Logs.info(NavigationGuideService.class, "start");
            NavigationGuideService_.intent(context.getApplicationContext()).start();
        } else {
            Logs.warn(NavigationGuideService.class, "already started");
        }
    }

    public static void stop(Context context) {
        if (instance != null) {
            Logs.info(NavigationGuideService.class, "stop");
            // instance is cleared before the stop intent is sent, so start called right afterwards
            // is not refused as "already started".
            instance = null;
            NavigationGuideService_.intent(context.getApplicationContext()).stop();
        } else {
            Logs.warn(NavigationGuideService.class, "already stopped");
        }
    }

    // endregion

    // region Override Methods

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.info(this, "init");
        instance = this;

        isStoppingUserTrace = false;

        if (speecher != null) {
            speecher.init();
        }

        if (Prefs.getBoolean(context, context.getString(R.string.pref_fast_mode))) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off, so fixes keep being
            // processed; it is acquired without a timeout.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
            wakeLock.acquire();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    // endregion

    // region Events Methods


    @Subscribe
    public void onLocationChanged(LocationUpdatedEvent event) {
        Logs.info(this, "onLocationChanged");

        // Fixes without a point, or arriving before injection, are dropped.
        if (event.geoPoint == null || navigationGuideManager == null) {
            return;
        }


        // Fixes are ignored while navigation is not running, for example while paused for a
        // recalculation.
        if (navigationGuideManager.isNavigationRunning()) {

            navigationGuideManager.updateLocation(event.geoPoint);
            NavigationState navigationState = navigationGuideManager.getCurrentState();

            if (navigationState != null) {
                if (navigationState.isTooFar) {

                    Logs.warn(this, "Too Far = " + navigationState);
                    if (navigationGuideManager.isNavigationRunning()) {

                        // If the next section is closer, we continue using it
                        if (navigationGuideManager.hasNextSection()) {

                            // The first point of the next section's geometry is where that section
                            // begins.
                            GeoPoint point = navigationGuideManager.getNextSection().geometry.get(0);

                            // If the user is 180 from that point and continuous itinerary is on,
                            // navigation switches sections and returns without a too-far event. At
                            // 300, or with the preference off, it falls through to the too-far
                            // handling.
                            if (navigationState.realLocation.distanceTo(point) < 250 &&
                                    Prefs.getBoolean(context, context.getString(R.string.pref_continuous_itinerary))) {

                                // Called directly with a null event; the handler does not read its
                                // argument.
                                continueUsingNextSection(null);
                                return;
                            }
                        }

                        bus.post(new NavigationStateTooFarEvent());

                        if (Prefs.getBoolean(context, context.getString(R.string.pref_always_replay))){
                            // Subject to the same Internet, 20-second and accuracy checks as a
                            // recalculation asked for by the user.
                            recalculateNavigation(null);
                        }

                    }
                } else if (navigationState.projectedLocation != null) {

                    Logs.debug(this, "new navigationState" + navigationState);

                    if (navigationGuideManager.isNavigationRunning()) {
                        navigationFeedBackManager.onNavigationStateUpdated(navigationState);

                        Logs.debug(this, "state: " + navigationState + "");
                        bus.post(new NavigationStateUpdatedEvent(navigationState));

                        // A last instruction with 25 left pauses navigation and ends the trace;
                        // with 35 left, guidance simply continues.
                        if (navigationState.isLastInstruction && navigationState.distanceToArrival < 30) {
                            Logs.info(this, "User is arrived to destination");
                            // Posted on the bus rather than calling pauseNavigation directly, so
                            // every subscriber learns of the pause.
                            bus.post(new PauseNavigationEvent());

                            if (!isStoppingUserTrace) {
                                bus.post(new StopUserTraceEvent());
                                isStoppingUserTrace = true;
                            }
                        }
                    }
                }

            }
        }
    }

    // endregion

    // region Events Navigation Management

    @Subscribe
    public void resumeNavigation(ResumeNavigationEvent event) {
        if (navigationGuideManager.isNavigationStarted()) {
            navigationGuideManager.resumeNavigation();
            bus.post(new OnNavigationResumedEvent());
            // Replays the current location at once, so state and feedback refresh without waiting
            // for the next fix.
            LocationUpdatedEvent locationUpdatedEvent = new LocationUpdatedEvent(geoLocationManager.getCurrentLocation());
            onLocationChanged(locationUpdatedEvent);
        }
    }

    @Subscribe
    public void continueUsingNextSection(ContinueNavigationUsingNextSectionEvent event) {
        if (navigationGuideManager.isNavigationStarted() && navigationGuideManager.hasNextSection()) {
            // Pause the current navigation, switch to the next section, and resume it
            navigationGuideManager.pauseNavigation();
            navigationGuideManager.continueNavigationUsingNextSection();
            navigationGuideManager.resumeNavigation();
            navigationFeedBackManager.continueNavigationUsingNextSection();
        }
    }

    @Subscribe
    public void pauseNavigation(PauseNavigationEvent event) {
        if (navigationGuideManager.isNavigationStarted()) {
            navigationGuideManager.pauseNavigation();
            bus.post(new OnNavigationPausedEvent());
        }
    }

    @Subscribe
    public void recalculateNavigation(RecalculateNavigationEvent event) {

        // Without Internet nothing happens: no pause and no flag change.
        if (Internet.isAvailable(context)) {

            // At most one recalculation every 20 seconds
            DateTime lastDateRecalcul = Prefs.getDateTime(context, "prefs_last_recalcul_date");
            // Passes when the last recalculation is at least 20 seconds old. One made 15 s ago is
            // after now minus 20 s and is skipped; one made 25 s ago passes.
            if (lastDateRecalcul == null || !lastDateRecalcul.isAfter(new DateTime().minusSeconds(20))) {
                // The calculating flag stops overlapping requests. It is set before the accuracy
                // check, cleared on each branch that sends no request, and cleared by the callback
                // on success or failure.
                if (!navigationGuideManager.isCalculating()) {
                    // Paused before any check, so the branches below that give up also leave
                    // navigation paused.
                    navigationGuideManager.pauseNavigation();

                    navigationGuideManager.setAsCalculating(true);
                    // A current accuracy value above 30 aborts the recalculation.
                    if (geoLocationManager.getCurrentAccuracy() > 30) {
                        // Can not recalculate the navigation because accuracy is too low
                        navigationGuideManager.setAsCalculating(false);
                    } else {
                        GeoAddress currentGeoAddress = geoLocationManager.getCurrentLocationAsGeoAddress();
                        if (currentGeoAddress == null) {
                            Toasts.warn(context, R.string.alert_message_recalculating);
                            navigationGuideManager.setAsCalculating(false);
                        } else {
                            bus.post(new OnNavigationRecalculatingEvent());
                            navigationFeedBackManager.onNavigationRecalculate();
                            Itinerary itinerary = navigationGuideManager.getCurrentItinerary();

                            // The itinerary's own waypoint list is edited: its first entry is
                            // replaced by the current address, so the new route starts from the
                            // user and keeps the remaining waypoints.
                            List<GeoAddress> geoAddressList = itinerary.waypoints;
                            geoAddressList.remove(0);
                            geoAddressList.add(0, currentGeoAddress);

                            ItineraryRequest.Builder builder = new ItineraryRequest.Builder()
                                    .geoAddresses(geoAddressList)
                                    .transportModes(itinerary.getTransportModes())
                                    .averageSpeed(itinerary.getBikeAverageSpeed())
                                    .bikeType(itinerary.getBikeType())
                                    .profile(itinerary.getBikeProfile());

                            // Asynchronous: the lines after this call run before the callback
                            // does.
                            itineraryCalculatorClient.calculateItinerary(builder.build(), new NornetorCallback<List<Itinerary>>() {
                                @Override
                                public void onSuccess(List<Itinerary> result) {
                                    onItinerariesCalculated(result);
                                }

                                public void onItinerariesCalculated(List<Itinerary> orderedItineraries) {
                                    navigationGuideManager.setAsCalculating(false);
                                    // The old navigation is stopped and feedback reset before the
                                    // first itinerary of the ordered result is started. An empty
                                    // result leaves navigation stopped.
                                    navigationGuideManager.stopNavigation();
                                    navigationFeedBackManager.reset(false);
                                    if (orderedItineraries.size() > 0) {
                                        bus.post(new StartNavigationEvent(orderedItineraries.get(0), true));
                                    }
                                }

                                @Override
                                public void onFailure(ClientFailure failure) {
                                    // On failure only the flag is cleared; navigation stays
                                    // paused.
                                    navigationGuideManager.setAsCalculating(false);
                                }
                            });
                            // Recorded as soon as the request is sent, not when it returns.
                            // Branches that abort earlier record nothing, so they can be retried
                            // at once.
                            Prefs.editDateTime(context, "prefs_last_recalcul_date", new DateTime());
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void stopTrackingUserLocation(StopUserTraceEvent event) {
        Logs.method(this);
        // Stops recording location history, which UserActivityLiveStatsService enables.
        geoLocationHistoryRepository.disable();
    }

    @Subscribe
    public void stopNavigation(StopNavigationEvent event) {
        Logs.debug(this, "stopNavigation");
        try {
            // With no current itinerary, only the finally block runs.
            if (navigationGuideManager.getCurrentItinerary() != null) {
                // The route id is read before the manager stops navigation, then handed to the
                // trace uploader.
                String computedRouteId = navigationGuideManager.getCurrentItinerary().computedRouteId;
                navigationGuideManager.stopNavigation();
                navigationFeedBackManager.stopNavigation();
                disableHighAccuracy();
                bus.post(new OnNavigationStoppedEvent());
                UserTraceUploaderIntentService.start(context, computedRouteId);
            }
        } catch (Exception e) {
            ExceptionsHandler.handle(e);
        }finally {
            // The wake lock is released and the service stopped, even with no itinerary or after
            // an exception.
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            // Clears instance and sends the stop intent, ending this service.
            stop(context);
        }

    }

    public void disableHighAccuracy() {
        Logs.debug(this, "disableHighAccuracy");
        geoLocationManager.disableHighAccuracy();
    }

    // endregion

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
