/*
 * Builds a list of installed apps for display, leaving out packages the booster database marks as
 * ignored and system apps. Each kept app gets its label, package name and icon, and is flagged as
 * a game when the game table lists its package. The list is then sorted by label, ignoring case.
 * The static helpers look up the label or icon of a single package and fall back to a default when
 * it cannot be found.
 */
package arena.breakout.booster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import arena.breakout.booster.R;
import arena.breakout.booster.model.AppEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppInfoLoader {

    private Context context;

    /**
     * Filled by loadApps and handed out by getApps.
     */
    private ArrayList<AppEntry> apps;

    public AppInfoLoader(Context context) {
        this.context = context;
        apps         = new ArrayList<>();
    }

    private void loadApps() {
        // One database helper serves every isGameApp query in the loop below.
        GameAppDbHelper gameDb = new GameAppDbHelper(context);

        List<ApplicationInfo> installedApps = context.getPackageManager().getInstalledApplications(0);
        for(ApplicationInfo applicationInfo: installedApps) {
            // The ignored check through the booster database runs first, then the system flag; an
            // app must pass both to be listed.
            if(!GbUtils.isRestrictedApp(applicationInfo.packageName, context)) {
                if(!GbUtils.isSystemApp(applicationInfo.packageName, context)) {
                    AppEntry e = new AppEntry();
                    e.setLabel(getAppLabel(applicationInfo.packageName));
                    e.setPackageName(applicationInfo.packageName);
                    e.setIcon(loadAppIcon(applicationInfo.packageName));

                    if(gameDb.isGameApp(applicationInfo.packageName))
                        e.setGameApp(true);

                    apps.add(e);
                }
            }
        }

        // Sorting is case-insensitive, so "alpha" comes before "Beta". Collections.sort is stable,
        // so equal labels keep the order in which the package manager listed them.
        Collections.sort(apps, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry o1, AppEntry o2) {
                return o1.getLabel().compareToIgnoreCase(o2.getLabel());
            }
        });
    }

    public String getAppLabel(String package_name) {
        // Returned unchanged when the package cannot be found.
        String appName = "Unknown";
        PackageManager packageManager = context.getPackageManager();
        try {

            ApplicationInfo ai = packageManager.getApplicationInfo(package_name, 0);
            if(ai!=null){
                appName = (String) packageManager.getApplicationLabel(ai);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    private Drawable loadAppIcon(String package_name) {
        Drawable drawable;
        try {
            drawable = context.getPackageManager().getApplicationIcon(package_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields the launcher background drawable instead of null.
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_launcher_background);
        }
        return drawable;
    }

    /**
     * Same lookup as loadAppIcon, usable without an instance.
     */
    public static Drawable getAppIcon(String package_name, Context context) {
        Drawable drawable;
        try {
            drawable = context.getPackageManager().getApplicationIcon(package_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_launcher_background);
        }
        return drawable;
    }

    public static String getAppLabel(String package_name, Context context) {
        String appName = "Unknown";
        PackageManager packageManager = context.getPackageManager();
        try {

            ApplicationInfo ai = packageManager.getApplicationInfo(package_name, 0);
            if(ai!=null){
                appName = (String) packageManager.getApplicationLabel(ai);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public ArrayList<AppEntry> getApps() {
        // Each call scans the installed apps again before returning the list.
        loadApps();
        return apps;
    }


}
