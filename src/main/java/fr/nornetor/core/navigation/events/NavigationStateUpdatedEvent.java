/*
 * A bus event carrying one NavigationState, such as the one NavigationGuideManager stores after
 * updateLocation.
 */
package fr.nornetor.core.navigation.events;

import fr.nornetor.core.navigation.NavigationState;

public class NavigationStateUpdatedEvent {
    public final NavigationState navigationState;

    public NavigationStateUpdatedEvent(NavigationState navigationState) {
        this.navigationState = navigationState;
    }
}
