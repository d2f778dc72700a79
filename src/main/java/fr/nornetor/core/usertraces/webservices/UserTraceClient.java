package fr.nornetor.core.usertraces.webservices;

import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.geolocation.history.GeoLocationHistory;

import java.util.List;

public interface UserTraceClient {
    /**
     * computedRouteId names the itinerary that the trace followed, or is null for a free ride.
     */
    void uploadUserTrace(String computedRouteId, List<GeoLocationHistory> trace, NornetorCallback<Object> callback);
}
