/*
 * Base for the app's intent services: onCreate stores the service as its context and injects it
 * from the application's graph.
 */
package fr.nornetor.injects.base;

import android.app.IntentService;
import android.content.Context;

import fr.nornetor.NornetorApplication;

/**
 * An intent service injected from the app's graph.
 */
public abstract class BaseIntentService extends IntentService {

    protected Context context;

    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is the service itself, set before injection so it is ready once onCreate
        // returns.
        context = this;
        ((NornetorApplication) getApplication()).inject(this);
    }
}
