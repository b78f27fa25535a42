/*
 * Sets up Robolectric device state for the app tests and gives two ways to wait and look. One
 * group of helpers installs packages with a launcher activity, seeds usage stats and the
 * usage-access app op, and writes app rows through BoosterDbHelper. waitFor polls a condition
 * while running the main looper, and find walks the visible view tree depth-first. Every helper is
 * static and works on the one application returned by context().
 */
package arena.breakout.booster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import arena.breakout.booster.model.AppInfo;
import arena.breakout.booster.utils.BoosterDbHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What the tests set up on the device: installed apps, usage stats, stored apps; and waiting. */
final class Fixture {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a package with a label and a launcher activity; system apps get FLAG_SYSTEM. */
    static void installApp(String packageName, String label, boolean system) {
        // The label goes in nonLocalizedLabel, so loading the label returns it directly without
        // needing a string resource.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The flags are replaced, not added to: a system app carries only FLAG_SYSTEM and a user
        // app carries none.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageManager pm = context().getPackageManager();
        shadowOf(pm).installPackage(info);
        // The activity is named after the package, e.g. "com.example.notes.Main". The
        // MAIN/LAUNCHER filter added below makes the package appear in queries for launchable
        // apps.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** Usage stats of a package, last used at the given time, found by any query. */
    static void addUsage(String packageName, long lastTimeUsed) {
        UsageStatsManager usm = context().getSystemService(UsageStatsManager.class);
        // The first timestamp is 0 and the last is Long.MAX_VALUE, so these stats fall inside
        // whatever time range the app asks for.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(lastTimeUsed).build());
    }

    static void allowUsageAccess() {
        // Allows the usage-stats op for this app's own uid and package, which is the pair a
        // usage-access check looks up.
        shadowOf(context().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Writes the row directly, with each flag as an int in the order ignored, game, inBoost,
     * system. Tests use it to seed the database before a screen reads it.
     */
    static void storeApp(String packageName, int ignored, int game, int inBoost, int system) {
        AppInfo app = new AppInfo();
        app.setPkgName(packageName);
        app.setIgnored(ignored);
        app.setGame(game);
        app.setInBoost(inBoost);
        app.setSystemApp(system);
        new BoosterDbHelper(context()).insertApp(app);
    }

    /** Runs the main looper and lets the app's own threads work until the condition holds. */
    static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        // The deadline uses nanoTime, which does not jump with the wall clock; 5000 ms becomes
        // 5_000_000_000 ns.
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (System.nanoTime() < end) {
            // Tasks posted to the main looper run before each check, so results handed back by
            // background threads are visible. The 50 ms sleep below gives those threads time to
            // work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // Reached only when time runs out; it throws an AssertionError that names what was
        // awaited.
        fail("timed out waiting for " + what);
    }

    /** The first shown view that matches, or null. */
    static View find(View view, Predicate<View> match) {
        // A hidden or gone view removes its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The parent is tested before its children, so the first match in pre-order child order
        // wins.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View findByText(View view, String text) {
        // Needs the whole text to equal the given string; contentEquals compares content, so
        // styled text also matches.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private Fixture() {
    }
}
