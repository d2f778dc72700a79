package fr.nornetor.core.navigation;

/**
 * The state of the turn-by-turn navigation.
 */
public class NavigationGuideManager {
    private boolean started;

    public boolean isNavigationStarted() {
        return started;
    }
}
