package fr.nornetor.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.github.mathieudebrito.utils.Logs;

import fr.nornetor.Prefs;
import fr.nornetor.R;

/* Quick Settings tile toggling the ride detection. A small icon and a short label are displayed,
 along with the current state of the toggle. */
// tile service available on Android 7.0 Nougat or later.

@SuppressLint("Override")
@TargetApi(Build.VERSION_CODES.N)
public class  ActivityRecognitionQuickSettingsService extends TileService {

    @Override
    public void onClick() {
        Logs.method(this);
        // Each click both flips the stored status and redraws the tile, because getServiceStatus
        // writes the inverted value before returning it.
        applyTileState();
    }

    /**
     * When no tile is bound, the status is not toggled either, since the read-and-flip happens
     * only inside the null check.
     */
    private void applyTileState() {
        Tile tile = getQsTile();
        if (tile != null) {
            boolean status = getServiceStatus();
            String label = getString(R.string.tile_service_quick_settings_activity_recognition_title);
            Icon iconTile = Icon.createWithResource(getApplicationContext(), R.drawable.ic_cog_24dp);
            int state = status ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;
            tile.setLabel(label);
            tile.setIcon(iconTile);
            tile.setState(state); // available STATE_ACTIVE or STATE_INACTIVE or STATE_UNAVAILABLE.
            tile.updateTile();
        }
    }

    // Toggles the stored status and returns the new value
    private boolean getServiceStatus() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("com.google.android_quick_settings", MODE_PRIVATE);
        // With no stored value, the first click turns detection on, because the default false is
        // inverted.
        boolean status = !preferences.getBoolean("serviceStatus", false);
        preferences.edit().putBoolean("serviceStatus", status).apply();

        // Ride detection takes the tile's value, and deactivate-forever its opposite.
        Prefs.editBoolean(getApplicationContext(), getString(R.string.pref_activate_ride_detection), status);
        Prefs.editBoolean(getApplicationContext(), getString(R.string.pref_deactivate_ride_detection_forever), !status);

        return status;
    }
}
