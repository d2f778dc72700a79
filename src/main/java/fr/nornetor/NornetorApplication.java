/*
 * The app's entry point. It builds the Dagger object graph from AppModule, then injects its own
 * bus and managers, subscribes to the bus and starts activity recognition. Other objects get their
 * dependencies through inject, which needs onCreate to have built the graph first. On a
 * StartNavigationEvent it makes sure tracking runs, switches to GPS, turns on trace recording and
 * hands the itinerary to the guide manager before starting the guidance service.
 */
package fr.nornetor;

import android.app.Application;

import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;
import fr.nornetor.core.geolocation.GeoLocationManager;
import fr.nornetor.core.geolocation.history.repositories.GeoLocationHistoryRepository;
import fr.nornetor.core.navigation.NavigationGuideManager;
import fr.nornetor.core.navigation.events.StartNavigationEvent;
import fr.nornetor.injects.AppModule;
import fr.nornetor.injects.bus.AppBus;
import fr.nornetor.services.ActivityRecognitionService;
import fr.nornetor.services.NavigationGuideService;

import javax.inject.Inject;

public class NornetorApplication extends Application {
    private ObjectGraph objectGraph;

    @Inject
    protected AppBus bus;

    @Inject
    protected GeoLocationManager geoLocationManager;

    @Inject
    protected GeoLocationHistoryRepository geoLocationHistoryRepository;

    @Inject
    protected NavigationGuideManager navigationGuideManager;

    @Override
    public void onCreate() {
        super.onCreate();
        objectGraph = ObjectGraph.create(new AppModule(this));
        // The graph must exist before this call, and the bus field is null until it returns, so
        // registering on the next line depends on it.
        inject(this);
        bus.register(this);
        ActivityRecognitionService.start(this);
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    /**
     * Starts a navigation the way a ride starts: tracking in high accuracy with the trace recorded,
     * then the guidance.
     */
    @Subscribe
    public void onStartNavigation(StartNavigationEvent event) {
        if (!geoLocationManager.isTracking()) {
            geoLocationManager.startTracking();
        }
        // This asks for updates again even right after startTracking, so the GPS request replaces
        // whichever request was made first.
        geoLocationManager.enableHighAccuracy();
        geoLocationHistoryRepository.enable();
        navigationGuideManager.startNavigation(event.itinerary);
        NavigationGuideService.start(this);
    }
}
