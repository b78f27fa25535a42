/*
 * Static helpers for the booster. They cover values decrypted from the native library, the overlay
 * permission prompt, app label and icon lookups, and boost flags and times kept in the default
 * shared preferences. They also detect the foreground app through usage stats and check packages
 * against the booster database. The native library loads when the class is first initialised,
 * before any native method can run. Readers and writers pair up by preference key; for example,
 * setAutoBoost and isAutoBoostEnabled share "autoBoost". Foreground detection and the usage
 * permission check depend on the user granting usage access in system settings.
 */
package arena.breakout.booster.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import arena.breakout.booster.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import secure.cipher.text.TextCipher;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class GbUtils {
    /**
     * These are implemented in the native "keys" library loaded in the static block.
     */
    public static native String getV();
    public static native String getNativeKey1();
    public static native String getB();
    public static native String getI();

    static {
        // Runs once at class initialisation; if the library cannot be loaded, this throws and no
        // member of the class can be used.
        System.loadLibrary("keys") ;
    }

    public static String getSecretV() {
        String secret = null;

        try {
            // Decrypts the native value with the native key; callers must handle a null result.
            secret = TextCipher.decrypt(getNativeKey1(), getV());
        } catch (Exception e) {
            // the secret stays null when it cannot be decrypted
        }

        return secret;
    }

    public static String getSecretB() {
        String secret = null;

        try {
            // Same scheme as getSecretV, applied to the value from getB.
            secret = TextCipher.decrypt(getNativeKey1(), getB());
        } catch (Exception e) {
            // the secret stays null when it cannot be decrypted
        }

        return secret;
    }

    public static String getSecretI() {
        String secret = null;

        try {
            // Same scheme as getSecretV, applied to the value from getI.
            secret = TextCipher.decrypt(getNativeKey1(), getI());
        } catch (Exception e) {
            // the secret stays null when it cannot be decrypted
        }

        return secret;
    }

    public static int randomInt(int i) {
        // Math.random is in [0, 1), so for positive i the result runs from 1 to i. For i = 6 the
        // product stays below 6; adding 1 and truncating gives 1 to 6.
        return (int)(i * Math.random() + 1);
    }

    public static void showOverlayPermissionDialog(final Context context) {
        // Below Marshmallow the overlay permission needs no runtime grant, so no dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                SweetAlertDialog alert = new SweetAlertDialog(context);
                alert.setTitleText("Display Over - Permission");
                alert.setContentText("Permission is needed to show fps on your screen!");
                alert.setConfirmText("OK");
                alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                     @Override
                     public void onClick(SweetAlertDialog tmp) {
                        // Opens the system overlay permission page for this app's own package,
                        // then closes the dialog.
                        Intent myIntent = new Intent(
                             Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                             Uri.parse("package:" + context.getPackageName())
                        );

                        context.startActivity(myIntent);
                        tmp.dismissWithAnimation();
                     }
                });
                alert.show();
            }
        }
    }

    /**
     * Falls back to the launcher background drawable when the package is not installed.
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
        // Returned when the package is not installed.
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

    public static void setAutoBoost(Boolean b, Context context) {
        SharedPreferences.Editor publicPref =
                PreferenceManager.getDefaultSharedPreferences(context).edit();

        // apply writes to disk in the background, but a read through the same preferences sees the
        // new value at once.
        publicPref.putBoolean("autoBoost", b);
        publicPref.apply();
    }

    public static void setGameFocus(boolean b, Context context) {
        SharedPreferences.Editor publicPref =
                PreferenceManager.getDefaultSharedPreferences(context).edit();

        publicPref.putBoolean("gameFocus", b);
        publicPref.apply();
    }

    public static boolean isAutoBoostEnabled(Context context) {
        SharedPreferences publicPref =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Auto boost counts as on until it is first set.
        return publicPref.getBoolean("autoBoost" , true);
    }

    public static boolean isGameFocusEnabled(Context context) {
        SharedPreferences publicPref =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Game focus counts as on until it is first set.
        return publicPref.getBoolean("gameFocus" , true);
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Compares full class names. On newer platforms getRunningServices lists only the caller's
        // own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether the lookup throws matters; the returned package info is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showToast(Context context, String text) {
        // Uses a fixed text colour and the app's toast background drawable.
        showCustomToast(context, text, -2901478 , R.drawable.toast_background);
    }

    public static void showCustomToast(Context context, String text, int textColor, int backgroundResId) {
        // Create the Toast object
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout must contain a TextView with id toastText, which receives the text
        // and colour.
        View layout = inflater.inflate(R.layout.custom_toast_pubg_layout, null);
        layout.setBackgroundResource(backgroundResId);
        TextView textView = layout.findViewById(R.id.toastText);
        textView.setText(text);
        textView.setTextColor(textColor);

        toast.setView(layout);

        // Places the toast at the top centre of the screen with no offset.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public static String getCurrentTime() {
        Calendar c = Calendar.getInstance();

        // Time of day on a 24-hour clock with no date, so getAutoBoostElapsedSeconds compares
        // saved times as if they fall on the same day.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(c.getTime());
    }

    public static String getLastBoostedApp(Context context) {
        SharedPreferences s_pref =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Empty string when nothing has been saved yet.
        return s_pref.getString("lastBoostedApp" , "");
    }

    public static void setLastBoostedApp(String pack, Context context) {
        SharedPreferences.Editor pref =
                PreferenceManager.getDefaultSharedPreferences(context).edit();

        pref.putString("lastBoostedApp", pack);
        pref.apply();
    }

    public static void setBoostEnabled(Boolean b, Context context) {
        SharedPreferences.Editor pref =
                PreferenceManager.getDefaultSharedPreferences(context).edit();

        pref.putBoolean("boostEnabled", b);
        pref.apply();
    }

    public static boolean isBoostEnabled(Context context) {
        SharedPreferences s_pref =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Unlike the other flags, boost counts as off until it is set.
        return s_pref.getBoolean("boostEnabled" , false);
    }

    public static String getLastForegroundApp(Context context) {
        SharedPreferences s_pref =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Empty string when no foreground app has been saved yet.
        return s_pref.getString("lastFgApp" , "");
    }

    public static void setLastForegroundApp(String app, Context context) {
        SharedPreferences.Editor pref =
                PreferenceManager.getDefaultSharedPreferences(context).edit();

        pref.putString("lastFgApp", app);
        pref.apply();
    }

    public static void setKeepBoost(Boolean b, Context context) {
        SharedPreferences.Editor pref =
                PreferenceManager.getDefaultSharedPreferences(context).edit();

        pref.putBoolean("keepBoost", b);
        pref.apply();
    }

    public static boolean isKeepBoostEnabled(Context context) {
        SharedPreferences s_pref =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Keep boost counts as on until it is first set.
        return s_pref.getBoolean("keepBoost" , true);
    }

    public static boolean isForegroundAppInBoost(Context context) {
        // Opens the booster database for one lookup and closes it once the result is known.
        BoosterDbHelper db = new BoosterDbHelper(context);

        boolean b = db.getBoostPackages().contains(GbUtils.getForegroundApp(context));
        db.close();
        return b;
    }

    public static String getForegroundApp(Context context) {
        // Stays "NULL" when no usage stats come back, for example when usage access is not
        // granted.
        String currentApp = "NULL";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    // Keyed by last-use time, so lastKey gives the most recently used package;
                    // when two entries share a time, only the later one in the list is kept.
                    mySortedMap.put(usageStats.getLastTimeUsed(),
                            usageStats);
                }
                if (!mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(
                            mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            if(! tasks.isEmpty())
                currentApp = tasks.get(0).processName;
        }

        return currentApp;
    }

    public static boolean isSystemApp(String pkg, Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkg, 0);
            // A set FLAG_SYSTEM bit marks a system app; a package that cannot be found falls
            // through to false.
            return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Opens the system list where the user grants usage access.
        context.startActivity(intent);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Usage stats do not exist before Lollipop, so the check counts as passed there.
            return true;
        }

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        if (appOps != null) {
            // checkOpNoThrow returns a mode instead of throwing; any mode other than MODE_ALLOWED,
            // including the default mode, counts as not granted.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        }
        else {
            return false;
        }

        // the permission only counts if stats of the last ten seconds can actually be read
        long currTime = System.currentTimeMillis();
        long iWannaGetStatsSince = currTime - 1000 * 10;
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> queryUsageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, iWannaGetStatsSince, currTime);
        return queryUsageStats != null && !queryUsageStats.isEmpty();
    }

    public static void saveAutoBoostTime(Context context) {
        SharedPreferences.Editor pref =
                PreferenceManager.getDefaultSharedPreferences(context).edit();

        // Stores only a time of day, which getAutoBoostTime reads back.
        pref.putString("autoBoostTime", GbUtils.getCurrentTime());
        pref.apply();

        Log.d("booster", "set - " + GbUtils.getCurrentTime());
    }

    public static String getAutoBoostTime(Context context) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to midnight when no time has been saved.
        String t = pref.getString("autoBoostTime" , "00:00:00");
        Log.d("booster", "get - " + t);
        return t;
    }

    public static int getAutoBoostElapsedSeconds(Context context) {
        String s1 = getAutoBoostTime(context);
        String s2 = GbUtils.getCurrentTime();

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        // Kept when parsing fails; 10 ms divides down to 0 seconds below.
        long diff = 10;

        try {
            Date date1 = format.parse(s1);
            Date date2 = format.parse(s2);

            // Both strings parse onto the same date, so a save at 23:59:50 read at 00:00:10 gives
            // -86380 seconds.
            diff = date2.getTime() - date1.getTime();
        } catch (Exception e) {
            // keeps the default difference
        }

        // Integer division truncates toward zero, so 2500 ms becomes 2 seconds.
        int difference = (int)(diff /1000);
        Log.d("booster", "difference - " + difference);

        return difference;
    }

    public static boolean isRestrictedApp(String packageName, Context context) {
        BoosterDbHelper db = new BoosterDbHelper(context);

        // A package counts as restricted only when the booster database marks it as ignored.
        if(!db.isIgnored(packageName))
            return false;
        Log.d("adapter", "restricted app : " + packageName);
        return true;
    }

    public static boolean isExcludedApp(String app) {
        final List<String> excludedPackages = Arrays.asList(
                "com.tencent.mf.uam" ,
                "com.proximabeta.mf.uamo"
                );

        // Matches the exact package string against a fixed list of two names.
        if (excludedPackages.contains(app))
            return true;

        return false;
    }

}
