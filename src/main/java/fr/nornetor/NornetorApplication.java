package fr.nornetor;

import android.app.Application;

import dagger.ObjectGraph;
import fr.nornetor.injects.AppModule;

public class NornetorApplication extends Application {
    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        objectGraph = ObjectGraph.create(new AppModule(this));
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }
}
