package fr.nornetor;

import android.app.Application;

import dagger.ObjectGraph;
import fr.nornetor.injects.AppModule;
import fr.nornetor.services.ActivityRecognitionService;

public class NornetorApplication extends Application {
    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        objectGraph = ObjectGraph.create(new AppModule(this));
        ActivityRecognitionService.start(this);
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }
}
