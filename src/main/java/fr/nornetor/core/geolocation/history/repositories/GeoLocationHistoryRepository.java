package fr.nornetor.core.geolocation.history.repositories;

import fr.nornetor.core.geolocation.history.GeoLocationHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's trace, held in memory. Fixes are recorded only while it is enabled.
 */
public class GeoLocationHistoryRepository {
    private final List<GeoLocationHistory> history = new ArrayList<>();
    private boolean enabled;

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * Returns whether the fix was recorded.
     */
    public synchronized boolean save(GeoLocationHistory geoLocationHistory) {
        if (enabled) {
            history.add(geoLocationHistory);
        }
        return enabled;
    }

    public synchronized List<GeoLocationHistory> all() {
        return new ArrayList<>(history);
    }

    public synchronized void clear() {
        history.clear();
    }
}
