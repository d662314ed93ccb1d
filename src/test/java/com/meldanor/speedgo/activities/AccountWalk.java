package com.meldanor.speedgo.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Walks of the account area's tests: from the login to the main screen, from a view to the screen it starts. */
public final class AccountWalk {

    private AccountWalk() {
    }

    /** Logs in as the app's user does; returns the start of the main screen (a late message of an earlier test's
     * request may come first: login() then returns early). */
    public static Intent loggedIn(String id, String password) throws Exception {
        return AppTestBase.mainIntent(id, password);
    }

    /** Clicks the view of that id in from (the drawer's header included) and builds the screen it starts. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        View v = from.findViewById(viewId);
        if (v == null && from instanceof MainActivity) { // the drawer's header
            v = ((MainActivity) from).navigationView.getHeaderView(0).findViewById(viewId);
        }
        v.performClick();
        return Robolectric.buildActivity(screen, startedNow(screen)).setup().visible().get();
    }

    /** The intent that started that screen last (earlier starts of other screens are passed over). */
    static Intent startedNow(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        AppTestBase.idleUntil(screen.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the one-button message popup (pop_alert) to show msg. */
    static PopupWindow alert(String msg) {
        AppTestBase.idleUntil("the message " + msg, () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && msg.equals(((TextView) p.getContentView()
                    .findViewById(R.id.text_view_msg)).getText().toString());
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void ok(PopupWindow alert) {
        View ok = alert.getContentView().findViewById(R.id.text_view_ok);
        ok.performClick();
    }
}
