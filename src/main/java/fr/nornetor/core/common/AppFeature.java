package fr.nornetor.core.common;

import android.content.Context;

import fr.nornetor.R;

/**
 * Features that a build of the app can switch on or off through its bool resources.
 */
public enum AppFeature {
    POIS(R.bool.feature_pois);

    private final int resourceId;

    AppFeature(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isAvailable(Context context) {
        return context.getResources().getBoolean(resourceId);
    }
}
