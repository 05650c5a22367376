/*
 * Base for the Robolectric UI tests. Before each test it starts a BackendServer and points
 * ConstantVariables.SERVER at its URL, and after each test it closes it. Helpers build activities
 * from intents, idle the main looper until a condition holds, and log in through the launcher
 * screen. loginAndOpen goes one step further and opens the screen that login started.
 */
package com.aldavo.rajagiri.cashhpointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aldavo.rajagiri.cashhpointer.Utils.ConstantVariables;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app against the backend stand-in, from the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        // Must run before any activity is built, because ConstantVariables copies SERVER into its
        // page fields when an instance is made.
        ConstantVariables.SERVER = server.url();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /** Idles the main looper until the condition holds, while the app's tasks run. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit. Each pass runs queued main-thread work, such as task results posted to
        // handlers, then sleeps 10 ms so background work can move on.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component. The caller picks T by assignment, so a
        // mismatch fails with a ClassCastException at the caller.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Activity launch() throws Exception {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.aldavo.rajagiri.cashhpointer"));
    }

    /** Asserts that the activity started the given screen next, and returns the intent. */
    protected static Intent assertOpens(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in from the launcher activity and returns it once the server's message is shown. */
    protected static Activity login(String user, String password) throws Exception {
        Activity main = launch();
        // Records the dialog shown before the click, so the wait ends only once a new dialog
        // appears.
        Dialog before = ShadowAlertDialog.getLatestDialog();
        fill(main, R.id.user_login, user);
        fill(main, R.id.pass_login, password);
        main.findViewById(R.id.login_btn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != before);
        return main;
    }

    protected static <T extends Activity> T loginAndOpen(String user, String password) throws Exception {
        // Builds the activity from the intent the launcher screen started after login.
        return start(shadowOf(login(user, password)).getNextStartedActivity());
    }
}
