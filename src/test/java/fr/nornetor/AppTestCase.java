package fr.nornetor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Runs each test in the app as it joins itself, with the API stand-in on the api_endpoint port,
 * and injects the test's fields from the app's own graph.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected NornetorApplication app;
    protected ApiServer api;

    @Before
    public void startApp() throws Exception {
        app = (NornetorApplication) RuntimeEnvironment.getApplication();
        api = ApiServer.start(Uri.parse(app.getString(R.string.api_endpoint)).getPort());
        app.getObjectGraph().plus(new TestModule()).inject(this);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
