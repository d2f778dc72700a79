package fr.nornetor.core.navigation.events;

import fr.nornetor.core.itinerary.Itinerary;

public class StartNavigationEvent {
    public final Itinerary itinerary;
    /**
     * True when the itinerary replaces the current one after a recalculation.
     */
    public final boolean isRecalculation;

    public StartNavigationEvent(Itinerary itinerary, boolean isRecalculation) {
        this.itinerary = itinerary;
        this.isRecalculation = isRecalculation;
    }
}
