/*
 * Turns navigation changes into spoken messages through Speecher, taking the texts from string
 * resources. Its only state is arrivalSpoken, which limits the arrival message to once until reset
 * or stopNavigation clears it.
 */
package fr.nornetor.core.navigation;

import android.content.Context;

import fr.nornetor.R;
import fr.nornetor.core.speeches.Speecher;

/**
 * Tells the user, by voice, what the navigation does: recalculating, next section, arrival (once),
 * stopped.
 */
public class NavigationFeedBackManager {
    private final Context context;
    private final Speecher speecher;
    private boolean arrivalSpoken;

    public NavigationFeedBackManager(Context context, Speecher speecher) {
        this.context = context;
        this.speecher = speecher;
    }

    public void onNavigationStateUpdated(NavigationState state) {
        // Arrival is spoken once the last section has under 30 m left; for example, 29 m speaks
        // the message, and a later 10 m stays silent.
        if (state.isLastInstruction && state.distanceToArrival < 30 && !arrivalSpoken) {
            arrivalSpoken = true;
            speecher.speak(context.getString(R.string.feedback_arrival));
        }
    }

    public void onNavigationRecalculate() {
        speecher.speak(context.getString(R.string.feedback_recalculating));
    }

    public void continueNavigationUsingNextSection() {
        speecher.speak(context.getString(R.string.feedback_next_section));
    }

    public void stopNavigation() {
        speecher.speak(context.getString(R.string.feedback_stopped));
        // false leaves the stopped message playing instead of cutting it off.
        reset(false);
    }

    public void reset(boolean stopSpeech) {
        arrivalSpoken = false;
        if (stopSpeech) {
            speecher.stop();
        }
    }
}
