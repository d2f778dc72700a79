/*
 * Reads the covered zone from a comma-separated resource and derives its centre as the midpoint of
 * the bounds.
 */
package fr.nornetor.core.utils;

import android.content.Context;

import fr.nornetor.R;
import fr.nornetor.core.engine.Bounds;
import fr.nornetor.core.engine.GeoAddress;
import fr.nornetor.core.engine.GeoPoint;

/**
 * The zone the app covers, from the zone_bounds resource: south, west, north, east.
 */
public class Zones {

    public static Bounds getBounds(Context context) {
        // The resource must hold at least four numbers in the order south, west, north, east.
        // Fewer values, or a value that is not a number, make this throw.
        String[] values = context.getString(R.string.zone_bounds).split(",");
        return new Bounds(Double.parseDouble(values[0]), Double.parseDouble(values[1]), Double.parseDouble(values[2]), Double.parseDouble(values[3]));
    }

    public static GeoAddress getCenter(Context context) {
        Bounds bounds = getBounds(context);
        // For example, the bounds 48.8, 2.2, 48.9, 2.4 give a centre of 48.85, 2.3.
        return new GeoAddress(new GeoPoint((bounds.south + bounds.north) / 2, (bounds.west + bounds.east) / 2));
    }
}
