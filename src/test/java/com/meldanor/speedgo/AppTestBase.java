package com.meldanor.speedgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandIn;

/** Shared by the tests: the backend stand-in, WorkManager for tests, waiting for the main looper, the login walk. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandIn standIn;

    @Before
    public void startHost() throws Exception {
        standIn = StandIn.start();
        standIn.reset();
        // library manifests are not merged, so WorkManager is never initialised by its provider
        WorkManagerTestInitHelper.initializeTestWorkManager(context(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper in a short loop until done holds (OkHttp answers on its own threads). */
    public static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app as its launcher icon does: the manifest's MAIN/LAUNCHER activity. */
    public static Activity launch() throws ClassNotFoundException {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The next activity that a started (from it or from the application), or null. */
    public static Intent started(Activity a) {
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i != null ? i : shadowOf(a.getApplication()).peekNextStartedActivity();
    }

    /**
     * Walks the login screen: launches the app, types id and password, clicks the login view and waits until
     * another screen is started or a message is shown. Returns the login screen.
     */
    public static Activity login(String id, String password) throws Exception {
        Activity a = launch();
        ((EditText) a.findViewById(R.id.edit_text_id)).setText(id);
        ((EditText) a.findViewById(R.id.edit_text_pw)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.text_view_login).performClick();
        idleUntil("the login's answer", () -> started(a) != null || ShadowToast.shownToastCount() > toasts);
        return a;
    }
}
