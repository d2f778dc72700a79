package fr.nornetor;

import dagger.Module;
import fr.nornetor.core.reports.ReportsTest;
import fr.nornetor.injects.AppModule;

@Module(addsTo = AppModule.class, injects = {ReportsTest.class})
public class TestModule {
}
