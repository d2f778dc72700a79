/*
 * Holds a navigation session as plain fields. startNavigation sets the itinerary and goes back to
 * section 0, pause and resume toggle a flag, and stopNavigation drops the itinerary.
 * updateLocation needs a started itinerary: it snaps the location to the closest segment of the
 * current section and stores a NavigationState with the distance left. getNextSection and
 * continueNavigationUsingNextSection do not check bounds, so hasNextSection guards them.
 */
package fr.nornetor.core.navigation;

import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.itinerary.Itinerary;
import fr.nornetor.core.itinerary.Section;

import java.util.List;

/**
 * The state of the turn-by-turn navigation: the itinerary followed, its current section, and where
 * the user stands on it.
 */
public class NavigationGuideManager {
    /**
     * Farther than this from the current section, in metres, the user is off the route.
     */
    private static final double TOO_FAR = 50;

    private Itinerary currentItinerary;
    private int sectionIndex;
    private boolean started;
    private boolean paused;
    private boolean calculating;
    private NavigationState currentState;

    public void startNavigation(Itinerary itinerary) {
        currentItinerary = itinerary;
        sectionIndex = 0;
        currentState = null;
        started = true;
        paused = false;
    }

    public void pauseNavigation() {
        paused = true;
    }

    public void resumeNavigation() {
        paused = false;
    }

    public void stopNavigation() {
        started = false;
        currentItinerary = null;
        currentState = null;
    }

    public boolean isNavigationStarted() {
        return started;
    }

    public boolean isNavigationRunning() {
        return started && !paused;
    }

    public boolean isCalculating() {
        return calculating;
    }

    public void setAsCalculating(boolean calculating) {
        this.calculating = calculating;
    }

    public Itinerary getCurrentItinerary() {
        return currentItinerary;
    }

    public boolean hasNextSection() {
        return currentItinerary != null && sectionIndex + 1 < currentItinerary.sections.size();
    }

    public Section getNextSection() {
        // Throws when there is no itinerary or no next section.
        return currentItinerary.sections.get(sectionIndex + 1);
    }

    public void continueNavigationUsingNextSection() {
        sectionIndex++;
    }

    public NavigationState getCurrentState() {
        return currentState;
    }

    /**
     * Projects the location onto the nearest segment of the current section, and measures what is
     * left from there to the end of the itinerary.
     */
    public void updateLocation(GeoPoint location) {
        List<GeoPoint> geometry = currentItinerary.sections.get(sectionIndex).geometry;
        // Starting at the first point means a section with a single point still gets a projection.
        GeoPoint projected = geometry.get(0);
        int segment = 0;
        for (int i = 0; i + 1 < geometry.size(); i++) {
            GeoPoint candidate = project(location, geometry.get(i), geometry.get(i + 1));
            if (location.distanceTo(candidate) < location.distanceTo(projected)) {
                projected = candidate;
                segment = i;
            }
        }

        // The distance left on this section runs from the projection to the end of its segment,
        // plus every later segment, and is zero for a single point. For example, points A, B, C
        // with the projection 20 m before B and 100 m from B to C give 120 m.
        double toArrival = geometry.size() > 1 ? projected.distanceTo(geometry.get(segment + 1)) + length(geometry.subList(segment + 1, geometry.size())) : 0;
        // The full length of each later section is added; nothing from earlier sections counts.
        for (Section next : currentItinerary.sections.subList(sectionIndex + 1, currentItinerary.sections.size())) {
            toArrival += length(next.geometry);
        }

        // isTooFar compares the real distance with TOO_FAR, so 60 m off the route gives true;
        // isLastInstruction is true only on the final section.
        currentState = new NavigationState(location, projected, location.distanceTo(projected) > TOO_FAR,
                sectionIndex == currentItinerary.sections.size() - 1, toArrival);
    }

    private static double length(List<GeoPoint> points) {
        double length = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            length += points.get(i).distanceTo(points.get(i + 1));
        }
        return length;
    }

    /**
     * The point of segment ab nearest to p, on a local flat projection.
     */
    private static GeoPoint project(GeoPoint p, GeoPoint a, GeoPoint b) {
        // Longitude degrees are scaled by the cosine of a's latitude so they measure like latitude
        // degrees; at 60 degrees, one degree of longitude counts as half.
        double scale = Math.cos(Math.toRadians(a.latitude));
        double dx = (b.longitude - a.longitude) * scale;
        double dy = b.latitude - a.latitude;
        double length = dx * dx + dy * dy;
        // t is where the foot of the perpendicular falls along ab, 0 at a and 1 at b; a
        // zero-length segment takes a.
        double t = length == 0 ? 0 : ((p.longitude - a.longitude) * scale * dx + (p.latitude - a.latitude) * dy) / length;
        // Clamping keeps the result on the segment, so a point beyond b projects onto b itself.
        t = Math.max(0, Math.min(1, t));
        return new GeoPoint(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
    }
}
