package com.meldanor.speedgo;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The app under the tests (Robolectric takes Test<application class> when there is one). On a device the system
 * creates the manifest's content providers, highest initOrder first, before Application.onCreate (Firebase and
 * WorkManager start in them; androidx.startup keeps what it started for the whole JVM, so WorkManager starts once, with
 * the first test's Application); Robolectric does not, so this does it, then runs the app's own onCreate.
 */
public class TestSpeedgoApplication extends SpeedgoApplication {

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo p : providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
