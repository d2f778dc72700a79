/*
 * Keeps a camera centre that the zoom and navigate methods set, and turns view taps into
 * single-tap callbacks at that centre. Of the listener's callbacks, this class fires only
 * onSingleTap and onScroll; it only stores the mode, the display flags and the resume state.
 */
package fr.nornetor.views.map;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import fr.nornetor.core.engine.Bounds;
import fr.nornetor.core.engine.GeoAddress;
import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.map.MapMode;

/**
 * The app's map. No map renderer can be had here: this stand-in keeps a plain FrameLayout as its
 * view, the camera centre and the settings it is given, and tells its Listener when the camera
 * moves.
 */
public class NornetorMapView {

    public interface Listener {
        void onZoom();
        void onScroll();
        void onSingleTap(GeoPoint geoPoint);
        void onLongPress(GeoPoint geoPoint);
        void onBearingChanged(float bearing);
        void onBikeStationSelected(String bikeStationId);
        void onReportSelected(String reportId);
    }

    private final FrameLayout view;
    private Listener listener;
    private GeoPoint center;
    private MapMode mapMode;
    private boolean showFacilities;
    private boolean showCyclability;
    private boolean showUserLocation;
    private boolean resumed;

    public NornetorMapView(Context context) {
        view = new FrameLayout(context);
    }

    public View getView() {
        return view;
    }

    public void setMapListener(Listener listener) {
        this.listener = listener;
    }

    public void setMapMode(MapMode mapMode) {
        this.mapMode = mapMode;
    }

    public void setShowFacilities(boolean showFacilities) {
        this.showFacilities = showFacilities;
    }

    public void setShowCyclability(boolean showCyclability) {
        this.showCyclability = showCyclability;
    }

    /**
     * Taps on the view are single taps at the camera centre.
     */
    public void setUpMap() {
        // The listener and the centre are read at tap time, so setMapListener or a camera move may
        // come after setUpMap; a tap before any centre is set is dropped.
        view.setOnClickListener(clicked -> {
            if (listener != null && center != null) {
                listener.onSingleTap(center);
            }
        });
    }

    public void showUserLocation() {
        showUserLocation = true;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void zoomToArea(Bounds bounds) {
        // The centre is the midpoint of the box: south 48.8, north 48.9, west 2.3 and east 2.4
        // give (48.85, 2.35). Unlike navigateToGeoPoint, no listener is told.
        center = new GeoPoint((bounds.south + bounds.north) / 2, (bounds.west + bounds.east) / 2);
    }

    public void zoomToGeoAddress(GeoAddress geoAddress) {
        center = geoAddress.toGeoPoint();
    }

    public void navigateToGeoPoint(GeoPoint geoPoint) {
        // Only this camera move calls onScroll; the centre is set first, so the listener can
        // already read it through getCurrentCenter.
        center = geoPoint;
        if (listener != null) {
            listener.onScroll();
        }
    }

    /**
     * Null until one of the three camera methods has run.
     */
    public GeoPoint getCurrentCenter() {
        return center;
    }
}
