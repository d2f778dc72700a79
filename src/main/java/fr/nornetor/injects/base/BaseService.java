package fr.nornetor.injects.base;

import android.app.Service;
import android.content.Context;

import fr.nornetor.NornetorApplication;
import fr.nornetor.injects.bus.AppBus;

import javax.inject.Inject;

/**
 * A service injected from the app's graph and registered on the bus while it lives.
 */
public abstract class BaseService extends Service {

    @Inject
    protected AppBus bus;

    protected Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ((NornetorApplication) getApplication()).inject(this);
        bus.register(this);
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }
}
