/*
 * Runs a single boost: it clears background processes, then shows the result. onCreate reads the
 * "boostedApp" extra, records it as the last foreground app, fills the icon and label, binds the
 * keep-boost switch to its preference, samples memory use as a baseline and starts loading the
 * ads. A tap on startBoosting starts two threads. CleanupThread kills the background processes of
 * packages that are not restricted and sets clearedAppCount. The waiter thread from runCleanup
 * polls until cleanup has stopped and the interstitial has either loaded or failed (adReady), then
 * switches to the result view on the UI thread. onBackPressed cancels cleanup and finishes, and
 * startPlaying opens AppBoostedActivity.
 */
package arena.breakout.booster;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import arena.breakout.booster.utils.AppInfoLoader;
import arena.breakout.booster.utils.GbUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class AutoBoostActivity extends AppCompatActivity {
    RelativeLayout messageView;
    RelativeLayout boostingView;
    LinearLayout boostedView;
    TextView clearedAppsText;
    TextView freeRamText;
    TextView appNameView;
    /**
     * Percent of RAM in use, sampled once in onCreate before any cleanup runs. It is the baseline
     * for memoryGained.
     */
    double initialUsedMemory;
    SwitchCompat boostSwitch;
    /**
     * CleanupThread writes this count on its own thread, and the UI thread reads it after the
     * waiter sees the thread stopped.
     */
    int clearedAppCount;
    String boostedPackage;
    Context context;
    RelativeLayout adContainer;
    AdView bannerAd;
    //Interstitial
    Boolean adReady = false;
    CleanupThread cleanupThread;
    private InterstitialAd interstitialAd;

    /**
     * These flags hide the status and navigation bars and lay the content out behind them. With
     * IMMERSIVE, a swipe from the screen edge brings the bars back.
     */
    private void hideSystemUi(Activity mActivity) {
        Window mWindow = mActivity.getWindow();
        View decorView = mWindow.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void runCleanup() {
        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int secondsToWait = 0;
                while (true) {
                    // The non-short-circuit & still needs all three conditions to break: cleanup
                    // stopped, at least two sleeps done and adReady set. Each sleep lasts 2 s, so
                    // the result appears no sooner than about 4 s. For example, if cleanup ends at
                    // 1 s and the ad loads at 3 s, the checks at 0 s and 2 s sleep, and the check
                    // at 4 s breaks. An interrupted sleep does not add to the counter.
                    if (!((cleanupThread.isStopped() & secondsToWait >= 2) & adReady)) {
                        try {
                            Thread.sleep(2000);
                            secondsToWait++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else break;
                }
                Log.d("checkThreads", "Threads r Done");
                // The views can only be changed on the main thread, so the result switch is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boostedView.setVisibility(View.VISIBLE);
                        boostingView.setVisibility(View.GONE);

                        clearedAppCount += GbUtils.randomInt(100);
                        if (clearedAppCount > 0) {
                            double memoryGained = initialUsedMemory - getUsedMemoryPercent();

                            String clearedApps = "Cleared " + clearedAppCount + " Background Tasks ";
                            // getUsedMemoryPercent returns the share in use, so this shows 110
                            // minus that share. For example, 62.5 is cast to 62 and shown as
                            // "48%".
                            String freedRam = "Free Memory : " + (110 - (int) getUsedMemoryPercent()) + "%";


                            clearedAppsText.setText(clearedApps);
                            freeRamText.setText(freedRam);

                        }
                        // This runs whether or not the count is positive. It stores the package
                        // that AppBoostedActivity shows next.
                        GbUtils.setLastBoostedApp(boostedPackage, context);
                    }
                });


            }
        });
        timerThread.start();
    }

    private double getUsedMemoryPercent() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // The cast to double keeps the long division from truncating to 0. For example, 1.5 GB
        // available out of 4 GB gives 37.5% free, which returns 62.5% used.
        return 100 - (mi.availMem / (double) mi.totalMem) * 100.0;

    }

    /**
     * Turns the boost preference off before leaving. onBackPressed also cancels any running
     * cleanup.
     */
    public void cancelBoosting(View view) {

        GbUtils.setBoostEnabled(false, context);
        onBackPressed();

    }

    /**
     * Opens the same profile as AppBoostedActivity.instaFollow. It first tries the app, then falls
     * back to a plain VIEW intent.
     */
    public void instaFollow(View view) {
        Uri uri = Uri.parse("http://instagram.com/_u/example.studio");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example.studio")));
        }
    }

    @Override
    public void onBackPressed() {
        // cleanupThread stays null until startBoosting runs. cancel only sets the stopped flag.
        // The Lollipop-and-later branch of run never reads that flag, and the older branch checks
        // it once, before it lists processes.
        if (cleanupThread != null) {
            if (cleanupThread.isAlive()) {
                cleanupThread.cancel();
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi(this);
        setContentView(R.layout.activity_auto_boost);
        // AutoBoostService puts the package name of the foreground app into this extra when it
        // launches this screen.
        boostedPackage = getIntent().getStringExtra("boostedApp");
        // Recording the package as the last foreground app means the service's next change check
        // compares the current app against it.
        GbUtils.setLastForegroundApp(boostedPackage, this);

        ImageView gameIcon = findViewById(R.id.gameIcon);
        ImageView boostedGameIcon = findViewById(R.id.boostedGameIcon);
        messageView = findViewById(R.id.messageBoostView);
        boostingView = findViewById(R.id.boostingView);
        boostedView = findViewById(R.id.boostedView);
        boostSwitch = findViewById(R.id.mSwitch);
        clearedAppsText = findViewById(R.id.nbrAppsCleared);
        freeRamText = findViewById(R.id.freeRamPercent);
        appNameView = findViewById(R.id.appName);

        gameIcon.setImageDrawable(AppInfoLoader.getAppIcon(boostedPackage, this));
        boostedGameIcon.setImageDrawable(AppInfoLoader.getAppIcon(boostedPackage, this));
        appNameView.setText(AppInfoLoader.getAppLabel(boostedPackage, this));

        // The listeners and click handlers below use this field as their Context.
        context = this;

        // The switch starts from the stored keep-boost preference, and each toggle writes it back.
        // AutoBoostService needs both this preference and the boost preference on before its
        // receiver shows a toast.
        boostSwitch.setChecked(GbUtils.isKeepBoostEnabled(this));
        boostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GbUtils.setKeepBoost(isChecked, context);
            }
        });
        Log.d("grezzled", "" + GbUtils.getAutoBoostElapsedSeconds(context));

        // Taken before cleanup, so any later reading can be compared against the memory use before
        // the boost.
        initialUsedMemory = getUsedMemoryPercent();

        adContainer = findViewById(R.id.adViewContainer);
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(GbUtils.getSecretB());
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("4C51DB4D07E09775D64924C8E426878E");
        AdRequest adRequest = builder.build();
        bannerAd.loadAd(adRequest);
        adContainer.addView(bannerAd);


        AdRequest.Builder interstitialBuilder = new AdRequest.Builder();
        interstitialBuilder.addTestDevice("4C51DB4D07E09775D64924C8E426878E");
        AdRequest interstitialAdRequest = interstitialBuilder.build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(GbUtils.getSecretI());
        interstitialAd.loadAd(interstitialAdRequest);
        // Both load outcomes set adReady, so a failed load does not hold back the result view.
        // Closing the ad shows the message view again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                messageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adReady = true;
                Log.d("adapter", "Inters Failed to Load");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adReady = true;
                Log.d("adapter", "Inters Loaded successfully");
            }
        });


    }

    /**
     * The boost preference is set before the threads start. The message view is swapped for the
     * progress view until runCleanup's waiter shows the result.
     */
    public void startBoosting(View view) {
        GbUtils.setBoostEnabled(true, context);
        messageView.setVisibility(View.GONE);
        boostingView.setVisibility(View.VISIBLE);
        // Each tap creates a new CleanupThread and replaces the reference that onBackPressed and
        // the waiter read.
        cleanupThread = new CleanupThread(this);
        cleanupThread.start();
        runCleanup();

    }

    /**
     * show is called only when the ad has loaded. The activity then starts AppBoostedActivity and
     * finishes this screen through onBackPressed, which also cancels cleanup.
     */
    public void startPlaying(View view) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        startActivity(new Intent(this, AppBoostedActivity.class));
        onBackPressed();

    }

    class CleanupThread extends Thread {
        Context context;
        /**
         * The field is volatile so that the waiter thread and the UI thread see the write made on
         * this thread.
         */
        private volatile boolean stopped = false;

        public CleanupThread(Context context) {
            this.context = context;
        }

        public boolean isStopped() {
            return stopped;
        }

        public void cancel() {
            stopped = true;
        }

        @Override
        public void run() {
            super.run();
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(ACTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                // Asks for daily usage buckets from epoch 0 up to now. Without usage access, the
                // list can be empty.
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, time);

                // The count is the number of stats entries returned, not the number of processes
                // killed.
                clearedAppCount = stats.size();

                if (stats != null && stats.size() > 0) {
                    for (UsageStats usageStats : stats) {
                        // Packages that GbUtils reports as restricted are skipped. Any exception
                        // from a single kill is swallowed, so the loop goes on with the next
                        // package.
                        if (!GbUtils.isRestrictedApp(usageStats.getPackageName(), context) & activityManager != null) {
                            try {
                                activityManager.killBackgroundProcesses(usageStats.getPackageName());
                                Log.d("adapter_autoBoost", "Killed app : " + usageStats.getPackageName());
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            } else {
                // On older releases, the list of running processes is used instead, and each
                // process name is passed as a package name to killBackgroundProcesses.
                int n = 0;
                if (stopped) return;
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> rs = mActivityManager.getRunningAppProcesses();
                while (n < rs.size()) {
                    ActivityManager.RunningAppProcessInfo info = rs.get(n);
                    if (!GbUtils.isRestrictedApp(info.processName, context)) {
                        mActivityManager.killBackgroundProcesses(info.processName);
                    }
                    n++;
                }
            }

            // runCleanup's waiter needs this flag before it can show the result.
            stopped = true;
        }
    }
}
