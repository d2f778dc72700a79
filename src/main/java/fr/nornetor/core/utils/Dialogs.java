/*
 * Static helpers for two dialogs: a message with an OK button that only closes it, and a
 * full-screen black dialog that shows a photo loaded by Picasso.
 */
package fr.nornetor.core.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Dialogs {

    public static void notify(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showFullScreenPhoto(Context context, Picasso imageLoader, Uri photo) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping anywhere on the photo closes the dialog.
        imageView.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(imageView);
        // Picasso loads the image asynchronously, so the dialog can appear before the photo is
        // drawn.
        imageLoader.load(photo).into(imageView);
        dialog.show();
    }
}
