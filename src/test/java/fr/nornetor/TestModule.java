/*
 * Lets AppTestCase inject the four listed test classes from the app's graph.
 */
package fr.nornetor;

import dagger.Module;
import fr.nornetor.core.reports.ReportsTest;
import fr.nornetor.injects.AppModule;
import fr.nornetor.services.NavigationTest;
import fr.nornetor.services.RideTest;
import fr.nornetor.views.reports.ReportScreenTest;

/**
 * A new test class must be added to injects before its fields can be injected.
 */
@Module(addsTo = AppModule.class, injects = {ReportsTest.class, RideTest.class, NavigationTest.class, ReportScreenTest.class})
public class TestModule {
}
