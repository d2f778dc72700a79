package fr.nornetor.core.navigation;

import fr.nornetor.core.engine.GeoPoint;

/**
 * Where the user is against the current section: the real location, its projection on the
 * section, and the distance in metres left to the arrival.
 */
public class NavigationState {
    public final GeoPoint realLocation;
    public final GeoPoint projectedLocation;
    public final boolean isTooFar;
    public final boolean isLastInstruction;
    public final double distanceToArrival;

    public NavigationState(GeoPoint realLocation, GeoPoint projectedLocation, boolean isTooFar, boolean isLastInstruction, double distanceToArrival) {
        this.realLocation = realLocation;
        this.projectedLocation = projectedLocation;
        this.isTooFar = isTooFar;
        this.isLastInstruction = isLastInstruction;
        this.distanceToArrival = distanceToArrival;
    }

    @Override
    public String toString() {
        return "NavigationState{real=" + realLocation + ", projected=" + projectedLocation + ", tooFar=" + isTooFar
                + ", last=" + isLastInstruction + ", toArrival=" + distanceToArrival + "}";
    }
}
