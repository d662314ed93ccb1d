package com.meldanor.speedgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.activities.MainActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.OrderRoutes;

/** The walk of the orders, inquiries, market accounts and statistics area: login, the main screen, its drawer. */
public abstract class OrderAreaTest extends AppTestBase {

    protected MainActivity main;

    /** Logs in as seller1 and opens the main screen once its supplier accounts are loaded. */
    protected MainActivity openMain() throws Exception {
        main = main("seller1", "pass1234");
        return main;
    }

    /** Taps a drawer entry (a view of the drawer's header). */
    protected void drawer(int id) {
        drawer(main, id);
        settle();
    }

    protected static void settle() {
        idleUntil("the screen", () -> true);
    }

    /** The dialog shown last (bottom sheets included). */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message (text_view_msg) of the dialog shown last, or "" while that dialog has none. */
    protected static String dialogText() {
        View msg = dialog() == null ? null : dialog().findViewById(R.id.text_view_msg);
        return msg instanceof TextView ? ((TextView) msg).getText().toString() : "";
    }

    /** Taps a view of the dialog shown last. */
    protected static void tapDialog(int id) {
        dialog().findViewById(id).performClick();
        settle();
    }

    /** The popup window shown last that is still open (its whole window). */
    @SuppressWarnings("unchecked")
    public static View popup() {
        View last = null;
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Field views = g.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : (List<View>) views.get(g.getMethod("getInstance").invoke(null))) {
                if (root.getClass().getName().contains("PopupDecorView") && root.isShown()) {
                    last = root;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return last;
    }

    /** The next activity of that class the screen started for a result (others are skipped), or null. */
    protected static Intent startedForResult(Activity a, Class<?> c) {
        for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(c.getName())) {
                return i.intent;
            }
        }
        return null;
    }

    /** The stand-in's order item with that ProductOrderID. */
    protected JsonObject order(String productOrderId) {
        for (JsonObject o : standIn.area(OrderRoutes.class).orders) {
            if (o.get("ProductOrderID").getAsString().equals(productOrderId)) {
                return o;
            }
        }
        return null;
    }
}
