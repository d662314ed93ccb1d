package com.meldanor.speedgo.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The walks of the product screens' tests: login, the main screen, the screens it starts, rows and messages. */
public abstract class ProductScreensTestBase extends AppTestBase {

    /** Home search -> the search form (keyword, buttons clicked) -> the results, loaded. */
    static ProductsActivity search(String keyword, int... buttons) throws Exception {
        MainActivity main = main("seller1", "pass1234");
        main.findViewById(R.id.image_button_search).performClick();
        ProductSearchActivity form = open(main, ProductSearchActivity.class);
        ((EditText) form.findViewById(R.id.edit_text_keyword)).setText(keyword);
        for (int b : buttons) {
            form.findViewById(b).performClick();
        }
        form.findViewById(R.id.text_view_search).performClick();
        ProductsActivity products = open(form, ProductsActivity.class);
        idleUntil("the results", () -> !products.adapter.isEmpty());
        return products;
    }

    /** Opens the drawer entry with that id and waits until its page is shown. */
    static void drawer(MainActivity main, int entry, String page) {
        drawer(main, entry);
        idleUntil(page, () -> page.equals(main.currentPage));
    }

    /** Opens My Box from the drawer and waits for its three products; returns its list. */
    static RecyclerView myBox(MainActivity main) {
        drawer(main, R.id.ll_mybox, "my_box");
        RecyclerView rv = main.myboxFragment.getView().findViewById(R.id.recycler_view);
        idleUntil("My Box", () -> rows(rv) == 3);
        return rv;
    }

    /** The next screen of that class started from a (others started meanwhile are passed over), started as Android does. */
    static <T extends Activity> T open(Activity a, Class<T> c) {
        Intent i = next(a, c);
        return Robolectric.buildActivity(c, i).setup().visible().get();
    }

    /** The next intent started from a (or the application) for that class; fails when none. */
    static Intent next(Activity a, Class<? extends Activity> c) {
        idleUntil(c.getSimpleName() + " started", () -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            Intent j = shadowOf(a.getApplication()).peekNextStartedActivity();
            return i != null || j != null;
        });
        while (true) {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i == null) {
                i = shadowOf(a.getApplication()).getNextStartedActivity();
            }
            if (i == null) {
                throw new AssertionError(c.getSimpleName() + " not started");
            }
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
    }

    /** The started screen of a fragment's activity. */
    static <T extends Activity> T open(Fragment f, Class<T> c) {
        return open(f.requireActivity(), c);
    }

    /** Hands a finished screen's result back to the screen (or fragment) that started it, as Android does. */
    static void result(Activity caller, Activity done) {
        idleUntil(done.getClass().getSimpleName() + " closed", done::isFinishing);
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The content of the newest popup window (row menus, pickers). */
    static View popup() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The newest bottom sheet / dialog fragment on a screen that holds that view; returns the view. */
    static View sheet(androidx.fragment.app.FragmentActivity a, int id) {
        idleUntil("a sheet", () -> last(a, id) != null);
        return last(a, id);
    }

    private static View last(androidx.fragment.app.FragmentActivity a, int id) {
        View out = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.isAdded() && f.getView() != null && f.getView().findViewById(id) != null) {
                out = f.getView().findViewById(id);
            }
        }
        return out;
    }

    /** The rows of a list that the adapter holds, laid out. */
    static int rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        if (rv.getAdapter() instanceof com.meldanor.speedgo.base.adapter.PaginationAdapter) {
            return ((com.meldanor.speedgo.base.adapter.PaginationAdapter<?>) rv.getAdapter()).getData().size(); // without the footer
        }
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Texts of that view id in every laid-out row of the list. */
    static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int p = 0; p < rows(rv) && p < rv.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            TextView t = h == null ? null : h.itemView.findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Waits until a message is shown and returns it. */
    static String toastAfter(int before) {
        idleUntil("a message", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }
}
