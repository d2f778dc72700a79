/*
 * Sends every stored location to the server through UserTraceClient, tagged with the computed
 * route id that start put in the intent. The location history is cleared only after the client
 * reports success. A failed upload is logged and the history is left as it was, so its points are
 * still there for a later upload.
 */
package fr.nornetor.services;

import android.content.Context;
import android.content.Intent;

import com.github.mathieudebrito.utils.Logs;

import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.geolocation.history.repositories.GeoLocationHistoryRepository;
import fr.nornetor.core.usertraces.webservices.UserTraceClient;
import fr.nornetor.injects.base.BaseIntentService;

import javax.inject.Inject;

/**
 * Uploads the recorded trace, then empties it once the server has it.
 */
public class UserTraceUploaderIntentService extends BaseIntentService {
    /**
     * Extra key shared by start and onHandleIntent; NavigationTest reads the route id back under
     * this same key.
     */
    private static final String EXTRA_COMPUTED_ROUTE_ID = "computedRouteId";

    @Inject
    protected UserTraceClient userTraceClient;

    @Inject
    protected GeoLocationHistoryRepository geoLocationHistoryRepository;

    public UserTraceUploaderIntentService() {
        super("UserTraceUploaderIntentService");
    }

    public static void start(Context context, String computedRouteId) {
        context.startService(new Intent(context, UserTraceUploaderIntentService.class).putExtra(EXTRA_COMPUTED_ROUTE_ID, computedRouteId));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The whole history is read when the intent is handled, not when start is called.
        userTraceClient.uploadUserTrace(intent.getStringExtra(EXTRA_COMPUTED_ROUTE_ID), geoLocationHistoryRepository.all(), new NornetorCallback<Object>() {
            @Override public void onSuccess(Object result) {
                geoLocationHistoryRepository.clear();
            }

            @Override public void onFailure(ClientFailure clientFailure) {
                // Nothing is retried here; the points simply stay stored.
                Logs.error(UserTraceUploaderIntentService.this, "Can not upload trace: " + clientFailure);
            }
        });
    }
}
