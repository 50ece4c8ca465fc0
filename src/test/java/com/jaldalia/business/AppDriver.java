/*
 * Base for end-to-end tests that drive the app's screens against a server. Before each class, if
 * ServerSetting.PROPERTY is unset, it starts a StubServer from the seed file and puts that
 * server's base URL in the property. After the class it clears the property and stops the server.
 * start and click run the main looper after acting, so posted work has run before the test goes
 * on. waitFor polls a condition and runs the main looper between polls, so replies from worker
 * threads get delivered; started, next and waitForToast are built on it.
 */
package com.jaldalia.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaldalia.business.httpupdate.ServerSetting;
import com.jaldalia.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user would: from the manifest's launcher activity, against a stand-in
 * server started for each test class, or the one the setting already names.
 */
public abstract class AppDriver {
    /**
     * Set only when this class started the server itself. It stays null when the property was
     * already set, so stopServer then leaves both the outside server and the property alone.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A property that is already set means another server is in use, so none is started here.
        if (System.getProperty(ServerSetting.PROPERTY) == null) {
            server = StubServer.start(0, "stubs/server/seed.json");
            System.setProperty(ServerSetting.PROPERTY, server.getBaseUrl());
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            // The property is cleared before stopping, so the next class's startServer finds it
            // unset and starts a fresh server.
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
            server = null;
        }
    }

    /** Starts the activity that the manifest names as the launcher. */
    protected static Activity launch() throws Exception {
        // The launcher is resolved through the package manager, so the test starts whichever
        // activity the manifest marks, whatever its class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    protected static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible. idle
        // then runs the tasks those callbacks posted to the main looper.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that {@code from} asks for next, as the system would. */
    protected static Activity next(Activity from) throws Exception {
        return start(started(from));
    }

    /** Waits for the next activity start, passing over permission requests (no component). */
    protected static Intent started(final Activity from) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so the getNextStartedActivity after the loop can
                // still take it.
                Intent intent = shadowOf(from).peekNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    // The intent is consumed here because peek would otherwise keep returning it,
                    // and the wait could never reach a later activity start.
                    shadowOf(from).getNextStartedActivity();
                    return false;
                }
                return intent != null;
            }
        });
        // Takes the intent the loop last peeked at, which now names a component.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Unlike click, this does not run the looper. The view must be a TextView, or the cast fails.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Gives the device a last known GPS position. */
    protected static void gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The time is set to now because a new Location carries time 0.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    protected static void idle() {
        // Moves the main looper's clock on 50 ms and runs every task due by then, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets network replies arrive until the condition holds, or fails after five seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, bounding real waiting for network threads, while each
        // idle also moves the looper clock on 50 ms.
        long deadline = System.currentTimeMillis() + 5000;
        // Boolean.TRUE.equals treats a null result as false instead of failing while unboxing it.
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep gives worker threads time to finish before their posted results are run by
            // idle.
            Thread.sleep(10);
            idle();
        }
    }

    /** Waits for a toast with exactly this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent toast is checked, so a matching toast that has since been
                // followed by another never satisfies the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
