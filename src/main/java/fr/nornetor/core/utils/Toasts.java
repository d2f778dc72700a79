/*
 * Shows long toasts: either a plain text message, or a custom view with an icon to the left of the
 * text.
 */
package fr.nornetor.core.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class Toasts {

    public static void warn(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }

    public static void showMessageWithIcon(Context context, int messageId, int iconId) {
        TextView view = new TextView(context);
        view.setText(messageId);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // The zeros mean no drawable on the top, right or bottom.
        view.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        // A toast with a custom view is built through the constructor, and its view and duration
        // are set before show.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
