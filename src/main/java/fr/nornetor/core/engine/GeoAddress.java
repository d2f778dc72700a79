/*
 * A serializable place that holds coordinates plus an optional postal address and title. It is
 * built from a GeoPoint and turned back into one with toGeoPoint. A null address is what makes
 * needReverseGeocoding ask for one. isValid needs a non-empty address and coordinates that are not
 * both zero.
 */
package fr.nornetor.core.engine;

import android.content.Context;

import fr.nornetor.core.utils.Internet;

import java.io.Serializable;

/**
 * A place: its coordinates, and the postal address and title once known.
 */
public class GeoAddress implements Serializable {
    private String address;
    private double latitude;
    private double longitude;
    private String title;

    /**
     * Address and title start as null; only the coordinates are copied.
     */
    public GeoAddress(GeoPoint geoPoint) {
        this.latitude = geoPoint.latitude;
        this.longitude = geoPoint.longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean hasTitle() {
        return title != null && !title.isEmpty();
    }

    /**
     * The address can be asked for only when online, and is asked for only once.
     */
    public boolean needReverseGeocoding(Context context) {
        return address == null && Internet.isAvailable(context);
    }

    public boolean isValid() {
        // A point exactly at 0,0 counts as unset, so an address at latitude 0 and longitude 0 is
        // still invalid.
        return address != null && !address.isEmpty() && (latitude != 0 || longitude != 0);
    }

    public GeoPoint toGeoPoint() {
        return new GeoPoint(latitude, longitude);
    }
}
