/*
 * Dagger module that builds the app's object graph from one Context. Every provider except the map
 * view's is a singleton. As a result, the bus, the RestAdapter, the account manager and the
 * repositories are single instances shared by every client and manager that depends on them.
 * Providers that take parameters receive them from other providers in this module, so the report
 * client and the report manager see the same repositories.
 */
package fr.nornetor.injects;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;
import fr.nornetor.NornetorApplication;
import fr.nornetor.R;
import fr.nornetor.core.account.AccountManager;
import fr.nornetor.core.geolocation.GeoLocationManager;
import fr.nornetor.core.geolocation.history.repositories.GeoLocationHistoryRepository;
import fr.nornetor.core.geolocation.webservices.ReverseGeocodingClient;
import fr.nornetor.core.geolocation.webservices.ReverseGeocodingClientRetrofit;
import fr.nornetor.core.itinerary.webservices.ItineraryCalculatorClient;
import fr.nornetor.core.itinerary.webservices.ItineraryCalculatorClientRetrofit;
import fr.nornetor.core.navigation.NavigationFeedBackManager;
import fr.nornetor.core.navigation.NavigationGuideManager;
import fr.nornetor.core.reports.managers.ReportManager;
import fr.nornetor.core.reports.managers.SimpleReportManager;
import fr.nornetor.core.reports.repositories.InMemoryReportRepository;
import fr.nornetor.core.reports.repositories.InMemoryReportTypeRepository;
import fr.nornetor.core.reports.repositories.ReportRepository;
import fr.nornetor.core.reports.repositories.ReportTypeRepository;
import fr.nornetor.core.reports.webservices.ReportClient;
import fr.nornetor.core.reports.webservices.ReportClientRetrofit;
import fr.nornetor.core.speeches.Speecher;
import fr.nornetor.core.usertraces.webservices.UserTraceClient;
import fr.nornetor.core.usertraces.webservices.UserTraceClientRetrofit;
import fr.nornetor.core.utils.Analytics;
import fr.nornetor.injects.bus.AppBus;
import fr.nornetor.services.ActivityRecognitionService_;
import fr.nornetor.services.NavigationGuideService_;
import fr.nornetor.services.NotificationActionDoNotEnableActivityRecognitionIntentService;
import fr.nornetor.services.NotificationActionEnableActivityRecognitionIntentService;
import fr.nornetor.services.NotificationActionStopBikeActivityIntentService;
import fr.nornetor.services.UserActivityLiveStatsService_;
import fr.nornetor.services.UserTraceUploaderIntentService;
import fr.nornetor.views.MainActivity;
import fr.nornetor.views.map.NornetorMapView;
import fr.nornetor.views.reports.ReportCreationFragment_;
import fr.nornetor.views.reports.ReportTypeGridButton;

import javax.inject.Singleton;

import retrofit.RestAdapter;

/**
 * Only the classes listed here can have their fields injected from this graph. The services appear
 * under their underscored subclasses because those are the classes the system instantiates and
 * injects.
 */
@Module(injects = {
        NornetorApplication.class,
        MainActivity.class,
        ReportCreationFragment_.class,
        ReportTypeGridButton.class,
        ActivityRecognitionService_.class,
        NavigationGuideService_.class,
        UserActivityLiveStatsService_.class,
        UserTraceUploaderIntentService.class,
        NotificationActionEnableActivityRecognitionIntentService.class,
        NotificationActionDoNotEnableActivityRecognitionIntentService.class,
        NotificationActionStopBikeActivityIntentService.class})
public class AppModule {
    // Every provider builds its object from this context, which the module holds for the life of
    // the graph.
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides @Singleton AppBus provideBus() {
        // One bus for the whole app, so events posted by any component reach every registered
        // subscriber.
        return new AppBus();
    }

    @Provides @Singleton RestAdapter provideRestAdapter() {
        // All Retrofit clients below share this adapter, and through it the endpoint read from the
        // api_endpoint resource.
        return new RestAdapter.Builder().setEndpoint(context.getString(R.string.api_endpoint)).build();
    }

    // The report client reads the current user id from this single instance.
    @Provides @Singleton AccountManager provideAccountManager() {
        return new AccountManager(context);
    }

    @Provides @Singleton ReportTypeRepository provideReportTypeRepository() {
        return new InMemoryReportTypeRepository(context);
    }

    // Receives the singleton type repository, so reports and types refer to the same instance.
    @Provides @Singleton ReportRepository provideReportRepository(ReportTypeRepository reportTypeRepository) {
        return new InMemoryReportRepository(context, reportTypeRepository);
    }

    // Gets the same bus, adapter, account manager and report repository as the rest of the graph.
    @Provides @Singleton ReportClient provideReportClient(AppBus bus, RestAdapter restAdapter, AccountManager accountManager, ReportRepository reportRepository) {
        return new ReportClientRetrofit(context, bus, restAdapter, accountManager, reportRepository);
    }

    @Provides @Singleton ReportManager provideReportManager(ReportClient reportClient, ReportRepository reportRepository, ReportTypeRepository reportTypeRepository) {
        // Uses the same repositories as the report client, so both work on the same in-memory
        // data.
        return new SimpleReportManager(context, reportClient, reportRepository, reportTypeRepository);
    }

    @Provides @Singleton GeoLocationHistoryRepository provideGeoLocationHistoryRepository() {
        return new GeoLocationHistoryRepository();
    }

    @Provides @Singleton GeoLocationManager provideGeoLocationManager(AppBus bus, GeoLocationHistoryRepository geoLocationHistoryRepository) {
        // Shares the bus and the single history repository with whatever else injects them.
        return new GeoLocationManager(context, bus, geoLocationHistoryRepository);
    }

    @Provides @Singleton NavigationGuideManager provideNavigationGuideManager() {
        return new NavigationGuideManager();
    }

    @Provides @Singleton UserTraceClient provideUserTraceClient(RestAdapter restAdapter) {
        // Shares the one RestAdapter, and so its endpoint, with the other clients.
        return new UserTraceClientRetrofit(context, restAdapter);
    }

    @Provides @Singleton Speecher provideSpeecher() {
        // A single Speecher keeps one TextToSpeech engine for the whole app.
        return new Speecher(context);
    }

    @Provides @Singleton NavigationFeedBackManager provideNavigationFeedBackManager(Speecher speecher) {
        // The feedback manager speaks through the singleton Speecher.
        return new NavigationFeedBackManager(context, speecher);
    }

    @Provides @Singleton ItineraryCalculatorClient provideItineraryCalculatorClient(RestAdapter restAdapter) {
        return new ItineraryCalculatorClientRetrofit(context, restAdapter);
    }

    @Provides @Singleton Picasso providePicasso() {
        // One shared Picasso instance lets every screen use the same image loader.
        return new Picasso.Builder(context).build();
    }

    @Provides @Singleton Analytics provideAnalytics() {
        return new Analytics();
    }

    // Not a singleton: each injection gets a new map view built on the module's context.
    @Provides NornetorMapView provideMapView() {
        return new NornetorMapView(context);
    }

    @Provides @Singleton ReverseGeocodingClient provideReverseGeocodingClient(RestAdapter restAdapter) {
        // Also built on the shared RestAdapter.
        return new ReverseGeocodingClientRetrofit(context, restAdapter);
    }
}
