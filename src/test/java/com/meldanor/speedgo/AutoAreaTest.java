package com.meldanor.speedgo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.fragments.AutoSettingFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.AutoRoutes;

/** The automation area's walk: login, the main screen, the drawer's 자동화설정 (AutoSettingFragment). */
public abstract class AutoAreaTest extends AppTestBase {

    protected MainActivity main;

    /** Logs in as seller1 (VIP only when vip: a purchase recorded in the stand-in) and opens 자동화설정. */
    protected AutoSettingFragment openAutoSetting(boolean vip) throws Exception {
        if (vip) {
            PaidAccount.pay(standIn, "seller1", "test-purchase-token", "account1subscribe1");
        }
        main = main("seller1", "pass1234");
        idleUntil("the VIP check", () -> Constants.getInstance().isVip(main) == vip
                && Constants.getInstance().getVip(main).containsKey("iap"));
        main.findViewById(R.id.rl_auto_setting).performClick();
        AutoSettingFragment f = main.autoSettingFragment;
        idleUntil("the rules", () -> f.getView() != null && rows(f) > 0);
        return f;
    }

    protected static int rows(AutoSettingFragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        return rv.getAdapter().getItemCount() - 1;
    }

    protected static View row(AutoSettingFragment f, int position) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the menu and taps one of its entries (1 상품수집 .. 10 지재권리콜신고상품관리). */
    protected static void menu(AutoSettingFragment f, int type) {
        f.getView().findViewById(R.id.image_button_show).performClick();
        int id = f.getResources().getIdentifier("ll_" + type, "id", f.getContext().getPackageName());
        f.getView().findViewById(id).performClick();
    }

    /** The last screen of the app that main started for a result since the last call (permission asks aside), or null. */
    protected Intent editor() {
        Intent last = null;
        for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (i.requestCode != -1 && i.intent.getComponent() != null
                    && i.intent.getComponent().getPackageName().equals(main.getPackageName())) {
                last = i.intent;
            }
        }
        return last;
    }

    /** The next screen of this class that main started (others started meanwhile are passed over), or null. */
    protected Intent startedScreen(Class<?> screen) {
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    /** The latest message shown (messages are posted to the main looper). */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected AutoRoutes auto() {
        return standIn.area(AutoRoutes.class);
    }
}
