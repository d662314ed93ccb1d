package com.meldanor.speedgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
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
        workManager();
        // a device has one Application per process; here each test has its own, but app classes keep their statics
        // from the test that loaded them: point those taken from the Application at this test's one
        setStatic(HttpUtils.class, "application", SpeedgoApplication.getInstance());
        setStatic(HttpUtils.class, "context", context());
        setStatic(JobUtils.class, "sendJobDao", SpeedgoApplication.appDatabase.sendJobDao());
        setStatic(JobUtils.class, "sendItemDao", SpeedgoApplication.appDatabase.sendItemDao());
        setStatic(JobUtils.class, "sendRequestDao", SpeedgoApplication.appDatabase.sendRequestDao());
        // the local broadcast bus is one per process: without this, screens of earlier tests still receive
        setStatic(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        // what a fresh process holds: no session file cached from an earlier test's Application (setters wrote there,
        // getters read this test's), no main screen or selection of an earlier test
        Constants.getInstance().preferences = null;
        ((Constants) getStatic(JobUtils.class, "_constants")).preferences = null;
        Constants.mainActivity = null;
        Constants.selected_myboxs = new java.util.ArrayList<>();
        Constants.getInstance().resetSelectProducts();
        MainActivity.CurrPartnerBean = null;
        SpeedgoApplication.getActivities().clear();
    }

    /** The tests' WorkManager in place of the app's (the manifest's provider starts that one): jobs run at once. */
    protected void workManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /**
     * Lets all the test started come to an end, so that none of it reaches the next test: a request left running
     * came back after the next test's standIn.reset() (E401: Constants.errorResponse then started LoginActivity
     * there), and an answer idled here may start the next request.
     */
    @After
    public void settleRequests() throws InterruptedException {
        quiet();
    }

    /**
     * Idles the main looper until the app is quiet: no request on its way (in the stand-in, or on an OkHttp thread,
     * which OkHttp names after the call's URL while the call and its callback run), no WorkManager work unfinished,
     * no app code on another thread, and nothing due on the main looper, a few times in a row.
     */
    public static void quiet() {
        long end = System.currentTimeMillis() + 10000;
        for (int calm = 0; calm < 3; ) {
            String busy = shadowOf(Looper.getMainLooper()).isIdle() ? busy() : "the main looper";
            shadowOf(Looper.getMainLooper()).idle();
            calm = busy != null ? 0 : calm + 1;
            if (System.currentTimeMillis() > end) {
                System.err.println("[AppTestBase] still busy after 10 s: " + busy);
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What is still running (null when nothing is). */
    private static String busy() {
        StandIn s = StandIn.get();
        okhttp3.Dispatcher calls = SpeedgoApplication.getInstance().okHttpClient.dispatcher();
        if (s != null && s.busy() || calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            return "a request";
        }
        try { // the app's own WorkManager runs work on its own threads, and between them nothing of the app runs
            if (!WorkManager.getInstance(context()).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED,
                    WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING)).get().isEmpty()) {
                return "WorkManager's work";
            }
        } catch (java.util.concurrent.ExecutionException | InterruptedException e) {
            throw new AssertionError(e);
        }
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getName().startsWith("OkHttp http")) {
                return t.getKey().getName();
            }
            for (StackTraceElement e : t.getKey() == Thread.currentThread() ? new StackTraceElement[0] : t.getValue()) {
                if (e.getClassName().startsWith("com.meldanor.speedgo.")) {
                    return t.getKey().getName() + " at " + e;
                }
            }
        }
        return null;
    }

    private static Object getStatic(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> c, String field, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Idles the main looper in a short loop until done holds (OkHttp answers on its own threads), then until the
     * app is quiet: the other answers of the same step (a balance, a second list) are in too.
     */
    public static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                quiet();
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
        shadowOf(a.getApplication()).clearNextStartedActivities(); // what the test started before is not the login's
        a.findViewById(R.id.text_view_login).performClick();
        idleUntil("the login's answer", () -> started(a) != null || ShadowToast.shownToastCount() > toasts);
        return a;
    }

    /** Logs in; the intent of the main screen the login starts (other starts, e.g. LoginActivity by a late answer of
     * an earlier test, are passed over). */
    public static Intent mainIntent(String id, String password) throws Exception {
        Activity login = login(id, password);
        Intent[] main = new Intent[1];
        idleUntil("the main screen to start", () -> {
            for (Intent i; (i = shadowOf(login.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    main[0] = i;
                }
            }
            return main[0] != null;
        });
        return main[0];
    }

    /** Logs in and builds the main screen the login started, once its start-up answers are in: the supplier accounts
     * (when the account has any) and the VIP check. */
    public static MainActivity main(String id, String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent(id, password)).setup().visible().get();
        boolean supplier = !Constants.getInstance().getPnr_id(main).isEmpty();
        View vip = drawerView(main, R.id.ll_is_vip);
        View noVip = drawerView(main, R.id.ll_no_vip);
        idleUntil("the main screen's answers", () -> main.isFinishing() || (!supplier || main.partners.size() > 0)
                && noVip.getVisibility() != vip.getVisibility());
        return main;
    }

    /** A view of the drawer's header, where the drawer's entries are. */
    public static View drawerView(MainActivity main, int id) {
        return ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.navigation_view))
                .getHeaderView(0).findViewById(id);
    }

    /** Taps a drawer entry (callers wait for what it opens). */
    public static void drawer(MainActivity main, int id) {
        drawerView(main, id).performClick();
    }

    /** The text of the TextView of that id on a screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the TextView of that id in root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out (phone wide, tall enough for every row) and returns the row at position. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity that a started (from it or from the application; forgets it), or null. */
    public static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(a.getApplication()).getNextStartedActivity();
    }
}
