package fr.nornetor.injects.base;

import android.content.Context;
import android.widget.FrameLayout;

import fr.nornetor.NornetorApplication;

/**
 * A view injected from the app's graph as soon as it is built.
 */
public abstract class BaseFrameLayout extends FrameLayout {

    public BaseFrameLayout(Context context) {
        super(context);
        ((NornetorApplication) context.getApplicationContext()).inject(this);
    }
}
