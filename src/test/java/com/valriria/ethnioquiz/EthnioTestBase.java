/*
 * Starts the test Parse server once per test class and, after each test, resets static state
 * through reflection. restartApp lets a test cross a process restart, waitFor lets background
 * Parse work and the main looper finish, and serverFlavor reads a flavor straight from the server.
 */
package com.valriria.ethnioquiz;

import android.os.Looper;

import com.parse.Parse;
import com.parse.ParseQuery;
import com.valriria.ethnioquiz.host.ParseServerStandIn;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.model.entities.Flavor;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app that Robolectric creates from the manifest, with the Parse server
 * stand-in up, and drops the process-wide state (Parse, the event bus, the current flavor) after
 * it, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EthnioTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ParseServerStandIn.start();
    }

    @After
    public void dropProcessState() throws Exception {
        // Parse.destroy is private, so reflection calls it to clear Parse's static setup before
        // EthnioApp.onCreate initializes Parse again.
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        // Nulling defaultInstance makes the next EventBus.getDefault build a new bus, dropping the
        // registrations and sticky events this test left.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EthnioApp.setFlavor(null);
        Global.CLICKS = 0;
    }

    /**
     * The app's process ends and starts again: EthnioApp.onCreate runs on what was saved.
     */
    protected static void restartApp() throws Exception {
        // The class is abstract, so an empty anonymous subclass supplies the instance needed to
        // call dropProcessState.
        new EthnioTestBase() {
        }.dropProcessState();
        ((EthnioApp) RuntimeEnvironment.getApplication()).onCreate();
    }

    /**
     * Runs the main looper until the condition holds, while background work and the server answer.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round advances the main looper's clock 25 ms, then sleeps 25 ms of real time for
        // background threads; after 400 rounds, about 10 s of real sleep, the test fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /**
     * A flavor with its countries, as the server has it.
     */
    protected static Flavor serverFlavor(String objectId) throws Exception {
        ParseQuery<Flavor> query = ParseQuery.getQuery(Flavor.class);
        // The includes fetch country1 and country2 with their fields in the same query, not as
        // bare pointers.
        query.include("country1");
        query.include("country2");
        return query.get(objectId);
    }
}
