package com.meldanor.speedgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts the app for a person (README's start command): the backend stand-in, then the manifest's launcher activity,
 * and prints what the screen shows. -Dtype="view_id=text,..." types into the views of that id as soon as a screen
 * holds them; -Dclick="text or view_id,..." clicks, one after the other, printing the screen after each step.
 * The screen is a phone's (411 x 891 dp).
 */
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class StartApp extends AppTestBase {

    private final Deque<Activity> screens = new ArrayDeque<>();
    private int toasts;
    /** The request of each screen started for a result: its result goes back to the screen below when it ends. */
    private final Map<Activity, Intent> forResult = new java.util.HashMap<>();
    /** The page each web view has finished loading. */
    private final Map<WebView, String> pages = new java.util.HashMap<>();
    /** The permission requests answered (the same request stays the screen's last one). */
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();

    /** The app's own WorkManager, as the manifest's provider started it (its executors, its threads). */
    @Override
    protected void workManager() {
    }

    @Test
    public void start() throws Exception {
        Map<String, String> type = new LinkedHashMap<>();
        for (String kv : list("type")) {
            int i = kv.indexOf('=');
            type.put(kv.substring(0, i).trim(), kv.substring(i + 1));
        }
        // the device's gallery (MediaStore), holding the pictures of the folder -Dgallery names
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        File[] pictures = new File(System.getProperty("gallery", "")).listFiles();
        for (File f : pictures == null ? new File[0] : pictures) {
            ContentValues picture = new ContentValues();
            picture.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
            Uri uri = context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
            try (OutputStream out = context().getContentResolver().openOutputStream(uri)) {
                Files.copy(f.toPath(), out);
            }
        }
        screens.push(launch());
        print("start");
        List<String> clicks = list("click");
        for (int k = 0; k < clicks.size(); k++) {
            String target = clicks.get(k).replaceAll("!$", "");
            typeInto(type);
            View v = find(target);
            if (v == null) {
                System.out.println("!! nothing to click: " + target);
                break;
            }
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            // "target!": the person clicks it as soon as it shows, without waiting for the screen to settle
            settle(k + 1 < clicks.size() && clicks.get(k + 1).endsWith("!") ? clicks.get(k + 1).replaceAll("!$", "") : null);
            print("click " + target);
        }
        typeInto(type);
        if (!type.isEmpty()) {
            print("typed");
        }
    }

    private static List<String> list(String property) {
        List<String> out = new ArrayList<>();
        for (String s : System.getProperty(property, "").split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private void typeInto(Map<String, String> type) {
        type.entrySet().removeIf(e -> {
            View v = find(e.getKey());
            if (v instanceof EditText) {
                ((EditText) v).setText(e.getValue());
                return true;
            }
            return false;
        });
    }

    /** Waits until the screen stops changing or the next target shows, following started activities. */
    private void settle(String soon) {
        long start = System.currentTimeMillis();
        long changed = start;
        String before = texts();
        while (System.currentTimeMillis() - start < 10000 && System.currentTimeMillis() - changed < 1500) {
            // the screen's clock moves on as the person waits: animations (the drawer opening) come to their end
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            for (View root : windows()) {
                scroll(root);
                pages(root);
            }
            Activity top = screens.peek();
            Intent next = shadowOf(top).getNextStartedActivity();
            // every start is also listed with its request code (-1: none), in the same order
            ShadowActivity.IntentForResult request = shadowOf(top).getNextStartedActivityForResult();
            if (next == null) {
                next = shadowOf(top.getApplication()).getNextStartedActivity();
            }
            // the system asks the person for the permissions the screen requests: the person allows them
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            if (asked != null && answered.add(asked)) {
                System.out.println("(allowed) " + String.join(", ", asked.requestedPermissions));
                shadowOf(top.getApplication()).grantPermissions(asked.requestedPermissions);
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            }
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.push(Robolectric.buildActivity(c, parcelled(next)).setup().visible().get());
                    if (request != null && request.intent == next && request.requestCode >= 0) {
                        forResult.put(screens.peek(), next);
                    }
                    changed = System.currentTimeMillis();
                    continue;
                } catch (ClassNotFoundException e) {
                    System.out.println("!! started a missing class: " + next.getComponent().getClassName());
                }
            } else if (next != null) {
                System.out.println("-> intent " + next);
            }
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                Activity done = screens.pop();
                if (forResult.containsKey(done)) {
                    shadowOf(screens.peek()).receiveResult(forResult.remove(done), shadowOf(done).getResultCode(),
                            parcelled(shadowOf(done).getResultIntent()));
                }
            }
            if (soon != null && find(soon) != null) {
                return;
            }
            String now = texts();
            if (!now.equals(before)) {
                before = now;
                changed = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A device's web view loads its page and then tells its client so (the charts draw their data then). */
    private void pages(View v) {
        if (v instanceof WebView && shadowOf((WebView) v).getWebViewClient() != null) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            if (url != null && !url.equals(pages.put((WebView) v, url))) {
                shadowOf((WebView) v).getWebViewClient().onPageFinished((WebView) v, url);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pages(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The intent as the other screen gets it on a device: through a Parcel (a Serializable extra as written). */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** What each frame's drawing does for views that move by scrolling (the drawer sliding open): nothing draws here. */
    private static void scroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private void print(String step) {
        System.out.println("=== " + step + ": " + screens.peek().getClass().getName() + " ===");
        System.out.print(texts());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The windows of the top screen (its own, its dialogs and popups), top window last. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View root : new ArrayList<>((List<View>) f.get(global))) {
                Context c = root.getContext();
                while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c == screens.peek() || root == screens.peek().getWindow().getDecorView()) {
                    out.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            if (root.isShown()) {
                texts(root, out);
            }
        }
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = v.getId() > 0 ? " " + name(v) : "";
            String hint = t instanceof EditText && t.getHint() != null ? " (" + t.getHint() + ")" : "";
            if (t.getText().length() > 0 || v instanceof EditText) {
                out.append('[').append(v.getClass().getSimpleName()).append(id).append("] ")
                        .append(t.getText()).append(hint).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    /**
     * The shown view with that id name or that text, in the top window first; one on the screen (not on a pager's
     * other page or scrolled away) before one off it. "target#n": the n-th of them (e.g. a grid's pictures).
     */
    private View find(String target) {
        String name = target.matches(".+#\\d+") ? target.substring(0, target.lastIndexOf('#')) : target;
        int nth = name.equals(target) ? 1 : Integer.parseInt(target.substring(name.length() + 1));
        List<View> w = windows();
        for (boolean onScreen : new boolean[]{true, false}) {
            int[] skip = {nth - 1};
            for (int i = w.size() - 1; i >= 0; i--) {
                View v = find(w.get(i), name, onScreen, skip);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View find(View v, String target, boolean onScreen, int[] skip) {
        if (!v.isShown()) {
            return null;
        }
        if (((v.getId() > 0 && name(v).equals(target))
                || (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(target)))
                && (!onScreen || v.getGlobalVisibleRect(new android.graphics.Rect())) && skip[0]-- == 0) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), target, onScreen, skip);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
