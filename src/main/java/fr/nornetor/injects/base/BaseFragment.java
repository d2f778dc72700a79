/*
 * Base for the app's fragments. onCreate injects the fragment from the application's graph. The
 * helpers keep at most one progress waiter open, hide the keyboard, and show alerts and toasts
 * through the hosting activity.
 */
package fr.nornetor.injects.base;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import fr.nornetor.NornetorApplication;
import fr.nornetor.views.common.Titlable;

/**
 * A fragment injected from the app's graph, with the waiter, keyboard, alert and message helpers
 * of the app's screens.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;

    private ProgressDialog waiter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as context for dialogs and system services. It is set before
        // injection because injection reaches the application through it.
        context = getActivity();
        ((NornetorApplication) context.getApplicationContext()).inject(this);
    }

    /**
     * Runs once the views are bound.
     */
    public void baseAfterView() {
        // Only fragments that implement Titlable set the activity's title.
        if (this instanceof Titlable) {
            getActivity().setTitle(((Titlable) this).getTitle());
        }
    }

    public void showWaiter() {
        if (waiter == null) {
            // The null check keeps a second call from opening another waiter. The waiter is
            // indeterminate and has neither title nor message.
            waiter = ProgressDialog.show(context, null, null, true);
        }
    }

    public void hideWaiter() {
        if (waiter != null) {
            waiter.dismiss();
            // Clearing the field lets the next showWaiter open a fresh dialog.
            waiter = null;
        }
    }

    protected void hideKeyboard() {
        // getView is null before the view exists and after it is destroyed, and then there is no
        // window token to use.
        if (getView() != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void alert(int messageId) {
        // alert waits for an OK, while inform shows a toast that goes away by itself.
        new AlertDialog.Builder(context).setMessage(messageId).setPositiveButton(android.R.string.ok, null).show();
    }

    public void inform(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }
}
