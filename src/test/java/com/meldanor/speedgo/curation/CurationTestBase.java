package com.meldanor.speedgo.curation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AppTestBase;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the curation tests: the main screen after a login, its drawer entries, switching the active
 * supplier account, and reading lists. A phone-sized screen, so that lists and dialogs show several rows.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class CurationTestBase extends AppTestBase {

    /** Logs in as seller1 and starts the main screen that the login opened. */
    protected static MainActivity main() throws Exception {
        MainActivity main = main("seller1", "pass1234");
        settle();
        while (next(main) != null) {
            // screens the start opened are not what a test looks for
        }
        return main;
    }

    /** Logs in as seller1 without going on to the main screen (for screens a test starts itself). */
    protected static void loggedIn() throws Exception {
        Activity login = login("seller1", "pass1234");
        while (next(login) != null) {
            // the main screen is not started here
        }
    }

    /** The next screen an activity (or the app) started, skipping system requests (permissions), or null. */
    public static Intent next(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null
                || (i = shadowOf(a.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** Taps a drawer entry and lets its answers come. */
    public static void drawer(MainActivity main, int id) {
        AppTestBase.drawer(main, id);
        settle();
    }

    /** Idles the main looper a little past now: the app's answers arrive and delayed posts run. */
    protected static void settle() {
        quiet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        quiet();
    }

    /** Starts the activity that an intent names, as the system would, and lets its first requests answer. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, intent).setup().visible().get();
        settle();
        return a;
    }

    /** The fragment of a type that an activity holds (the first one), or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        return null;
    }

    /** One value of every item a list holds (getData() of the app's adapters), read by the item's getter. */
    protected static List<String> items(RecyclerView list, String getter) throws Exception {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<?> a = list.getAdapter();
        for (Object item : (List<?>) a.getClass().getMethod("getData").invoke(a)) {
            out.add(String.valueOf(item.getClass().getMethod(getter).invoke(item)));
        }
        return out;
    }

    /** The content of the popup window shown last (MenuUtils' product menu, popup lists). */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first list inside a view (dialogs keep theirs under varying ids). */
    protected static RecyclerView firstList(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) root).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    protected static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /** The row view at a position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Makes another supplier account the active one, as a user does: drawer partner icon, pick the row, 확인. */
    public static void switchPartner(MainActivity main, String pnrId) {
        drawer(main, R.id.image_view_partner);
        SelectMarketUserDialog dialog = fragment(main, SelectMarketUserDialog.class);
        RecyclerView rows = dialog.getView().findViewById(R.id.recyclerView);
        idleUntil("the supplier accounts", () -> rows.getAdapter().getItemCount() > 0);
        settle();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (text(row, R.id.text_view_id).equals("[" + pnrId + "]")) {
                row.findViewById(R.id.rl_item).performClick();
            }
        }
        dialog.getView().findViewById(R.id.text_view_btn_ok).performClick();
        settle();
    }
}
