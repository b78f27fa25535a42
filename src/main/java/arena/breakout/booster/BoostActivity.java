/*
 * Runs a timed boost screen. While fifteen icon views loop endless animations, one worker thread
 * cycles installed-app icons into the views every 30 ms, and another kills the background
 * processes of packages found in usage stats or in the running-process list. A third thread polls
 * both workers' stopped flags every two seconds. Once both are stopped and at least four polls
 * have passed, it swaps the animated layout for a result panel on the UI thread. When an
 * AppPackage extra is given, the screen shows that app's icon and name and a button can launch it;
 * without the extra the boost is device-wide and the action buttons are hidden at the end. The two
 * workers share the iconAnimatorThread field, which the process killer may replace with a fresh
 * animator, and onPause asks both workers to stop.
 */
package arena.breakout.booster;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import arena.breakout.booster.animation.IconBounceAnimation;
import arena.breakout.booster.animation.IconFadeAnimation;
import arena.breakout.booster.animation.IconSlideAnimation;
import arena.breakout.booster.model.AppEntry;
import arena.breakout.booster.utils.AppInfoLoader;
import arena.breakout.booster.utils.GbUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class BoostActivity extends AppCompatActivity {

    /**
     * Package passed in the AppPackage extra. Null means a device-wide boost, which changes the
     * ending text and hides the action buttons.
     */
    String targetPackage = null;

    AdView adView;
    /**
     * Requested in onCreate and shown only from the completion step, and then only if isLoaded
     * reports true by that time.
     */
    private InterstitialAd interstitialAd;
    RelativeLayout adViewContainer;

    ImageView appIconView, iconView1, iconView2, iconView3, iconView4, iconView5,
            iconView6, iconView7, iconView8, iconView9, iconView10,
            iconView11, iconView12, iconView13, iconView14;
    TextView boostStatusText, appNameText;
    Button gfxStartButton, normalStartButton;
    RelativeLayout boostedContainer, animatedIconsContainer;
    LottieAnimationView rocketAnimation, waveAnimation;
    AppInfoLoader installedAppsLoader;
    /**
     * Volatile because ProcessKillerThread may replace it with a fresh animator from its own
     * thread while the completion poller reads it from a third thread.
     */
    volatile IconAnimatorThread iconAnimatorThread;
    /**
     * Started last in onCreate. Its stopped flag is one of the two conditions the completion
     * poller waits for.
     */
    ProcessKillerThread processKillerThread;

    /**
     * Loaded in onCreate and reused by the completion step for both the status text and the result
     * panel.
     */
    Animation moveUpAnimation;

    ImageView boostedIcon;

    String appName;

    /**
     * Returns a value in [min, max], both ends included. For min 1 and max 14, Math.random() times
     * 14 gives 0 to just under 14, the cast gives 0..13, and adding 1 gives 1..14. Assumes min <=
     * max.
     */
    public static int randomInt(int min, int max) {
        return min + (int) (Math.random() * (max - min + 1));
    }

    /**
     * Starts a background poller rather than blocking, so onCreate returns at once. The poller
     * reads both worker fields, so they must already be assigned, as onCreate does before calling
     * this.
     */
    private void awaitBoostCompletion() {
        Thread boostCompletionChecker = new Thread(new Runnable() {
            @Override
            public void run() {
                int r = 0;
                // Each pass either finishes the boost or sleeps two seconds and loops again. An
                // interrupt is only printed, so polling goes on.
                while (true) {
                    if (iconAnimatorThread.isStopped())
                        Log.d("checkThreads", "Animate Icons is  Done");
                    if (processKillerThread.isStopped())
                        Log.d("checkThreads", "Boosting is Done");

                    // Needs both workers stopped and r at least 4. Since r grows only after a
                    // sleep, the result appears no sooner than about 8 s after start. Example:
                    // both workers stop at 3 s, so the passes at r=0 and r=1 fail on the flags,
                    // r=2 and r=3 fail on the count, and the pass at r=4, near 8 s, succeeds.
                    if (iconAnimatorThread.isStopped() && processKillerThread.isStopped() && r >= 4) {
                        Log.d("checkThreads", "Threads r Done");
                    } else {
                        try {
                            Log.d("checkThreads", "time per second" + r);
                            Thread.sleep(2000);
                            r++;
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        continue;
                    }
                    // View changes must run on the UI thread, so the result step is posted there,
                    // and the break below then ends the poller after a single post.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boostStatusText.setText("Boosted");
                            // Device-wide boost: the status text is replaced and the launch
                            // buttons are hidden, since there is no target app to start.
                            if (targetPackage == null) {
                                boostStatusText.setText("Device Boosted");
                                //hide bottom btns
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                                RelativeLayout actionsLayout = findViewById(R.id.actionBtns);
                                actionsLayout.setVisibility(View.GONE);
                            }

                            // The status text and result panel slide in with the shared move-up
                            // animation, while the animated layout, both Lottie views and the
                            // target icon are hidden.
                            boostStatusText.startAnimation(moveUpAnimation);
                            boostedContainer.setVisibility(View.VISIBLE);
                            boostedContainer.startAnimation(moveUpAnimation);

                            animatedIconsContainer.setVisibility(View.GONE);
                            rocketAnimation.setVisibility(View.GONE);
                            waveAnimation.setVisibility(View.GONE);


                            appIconView.setVisibility(View.GONE);
                            appIconView.clearAnimation();
                            // Cancels the repeating animations started in onCreate; without this
                            // they would stay attached to their views.
                            iconView1.clearAnimation();
                            iconView2.clearAnimation();
                            iconView3.clearAnimation();
                            iconView4.clearAnimation();
                            iconView5.clearAnimation();
                            iconView6.clearAnimation();
                            iconView7.clearAnimation();
                            iconView8.clearAnimation();
                            iconView9.clearAnimation();
                            iconView10.clearAnimation();
                            iconView11.clearAnimation();
                            iconView12.clearAnimation();
                            iconView13.clearAnimation();
                            iconView14.clearAnimation();
                            // Lottie playback is paused here; onStart calls playAnimation again if
                            // the activity is restarted.
                            rocketAnimation.pauseAnimation();
                            waveAnimation.pauseAnimation();
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });
                    break;
                }
            }
        });
        boostCompletionChecker.start();
    }

    /**
     * Opens a fixed profile URI in the Instagram app by restricting the intent to that app's
     * package. If the app is not installed, the restricted intent throws
     * ActivityNotFoundException, and the same profile is opened as a web URL by any handler.
     */
    public void instaFollow(View view) {
        Uri uri = Uri.parse("http://instagram.com/_u/sample.studio");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/sample.studio")));
        }
    }

    /**
     * Set by the first back press and cleared two seconds later by a posted runnable. Only a
     * second press within that window reaches super.onBackPressed.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // A Handler built with no arguments binds to the current thread's looper, which here is
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);

        //adView
        adViewContainer = findViewById(R.id.adViewContainer);
        // The banner is created in code and added to the container from the layout. Its ad unit id
        // comes from GbUtils.getSecretB().
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(GbUtils.getSecretB());
        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from the listed test device receive test ads instead of live ones.
        builder.addTestDevice("4C51DB4D07E09775D64924C8E426878E");
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        adViewContainer.addView(adView);
        // Each override only calls super, so ad events change nothing on this screen.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        // The interstitial is requested now so it can be loaded by the time the completion step
        // checks isLoaded.
        AdRequest.Builder interstitialBuilder = new AdRequest.Builder();
        interstitialBuilder.addTestDevice("4C51DB4D07E09775D64924C8E426878E");
        AdRequest interstitialAdRequest = interstitialBuilder.build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(GbUtils.getSecretI());
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        // classes initializers
        installedAppsLoader = new AppInfoLoader(BoostActivity.this);
        // Both workers are created here but started at the end of onCreate, after every view they
        // write to has been found.
        iconAnimatorThread = new IconAnimatorThread(BoostActivity.this);
        processKillerThread = new ProcessKillerThread(BoostActivity.this);

        // IMAGE VIEWS
        iconView1 = findViewById(R.id.imageView1);
        iconView2 = findViewById(R.id.imageView2);
        iconView3 = findViewById(R.id.imageView3);
        iconView4 = findViewById(R.id.imageView4);
        iconView5 = findViewById(R.id.imageView5);
        iconView6 = findViewById(R.id.imageView6);
        iconView7 = findViewById(R.id.imageView7);
        iconView8 = findViewById(R.id.imageView8);
        iconView9 = findViewById(R.id.imageView9);
        iconView10 = findViewById(R.id.imageView10);
        iconView11 = findViewById(R.id.imageView11);
        iconView12 = findViewById(R.id.imageView12);
        iconView13 = findViewById(R.id.imageView13);
        iconView14 = findViewById(R.id.imageView14);
        appIconView = findViewById(R.id.imgApplicationIcon);

        //Animations
        rocketAnimation = findViewById(R.id.animation_view_rocket);
        waveAnimation = findViewById(R.id.animation_view_wave);


        //TEXT VIEWS
        appNameText = findViewById(R.id.txtApplicationName);
        animatedIconsContainer = findViewById(R.id.animatedIconsContainer);
        boostedContainer = findViewById(R.id.boostedContainerView);

        boostStatusText = findViewById(R.id.txtBoostStatus);
        boostedIcon = findViewById(R.id.boostedIcon);

        //buttons
        normalStartButton = findViewById(R.id.btnStartNormal);
        gfxStartButton = findViewById(R.id.btnStartwithGfx);


        //================================================================================================================================
        //  Animation
        //================================================================================================================================
        Animation shakeKillerAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        Animation shakeFinalAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_error);
        // Shared by the completion step, so it is kept in a field, unlike the two shake
        // animations.
        moveUpAnimation = AnimationUtils.loadAnimation(this, R.anim.move_up);

        // Each icon view gets its own custom animation. Durations rise by 1000 ms per index (ai1
        // at 1000 ms up to ai14 at 14000 ms, with ai0 at 500 ms), so each view loops at its own
        // rate.
        Animation ai0 = new IconBounceAnimation(appIconView, 250);
        Animation ai1 = new IconBounceAnimation(iconView1, 250);
        Animation ai2 = new IconFadeAnimation(iconView2, 250);
        Animation ai3 = new IconSlideAnimation(iconView3, 350);
        Animation ai4 = new IconBounceAnimation(iconView4, 300);
        Animation ai5 = new IconFadeAnimation(iconView5, 300);
        Animation ai6 = new IconSlideAnimation(iconView6, 300);
        Animation ai7 = new IconBounceAnimation(iconView7, 350);
        Animation ai8 = new IconFadeAnimation(iconView8, 350);
        Animation ai9 = new IconSlideAnimation(iconView8, 350);
        Animation ai10 = new IconBounceAnimation(iconView8, 400);
        Animation ai11 = new IconFadeAnimation(iconView8, 400);
        Animation ai12 = new IconSlideAnimation(iconView8, 400);
        Animation ai13 = new IconBounceAnimation(iconView8, 450);
        Animation ai14 = new IconFadeAnimation(iconView8, 450);

        ai0.setDuration(500);
        ai1.setDuration(1000);
        ai2.setDuration(2000);
        ai3.setDuration(3000);
        ai4.setDuration(4000);
        ai5.setDuration(5000);
        ai6.setDuration(6000);
        ai7.setDuration(7000);
        ai8.setDuration(8000);
        ai9.setDuration(9000);
        ai10.setDuration(10000);
        ai11.setDuration(11000);
        ai12.setDuration(12000);
        ai13.setDuration(13000);
        ai14.setDuration(14000);

        // INFINITE keeps each animation looping until the completion step clears it.
        ai0.setRepeatCount(Animation.INFINITE);


        ai1.setRepeatCount(Animation.INFINITE);
        ai2.setRepeatCount(Animation.INFINITE);
        ai3.setRepeatCount(Animation.INFINITE);
        ai4.setRepeatCount(Animation.INFINITE);
        ai5.setRepeatCount(Animation.INFINITE);
        ai6.setRepeatCount(Animation.INFINITE);
        ai7.setRepeatCount(Animation.INFINITE);
        ai8.setRepeatCount(Animation.INFINITE);
        ai9.setRepeatCount(Animation.INFINITE);
        ai10.setRepeatCount(Animation.INFINITE);
        ai11.setRepeatCount(Animation.INFINITE);
        ai12.setRepeatCount(Animation.INFINITE);
        ai13.setRepeatCount(Animation.INFINITE);
        ai14.setRepeatCount(Animation.INFINITE);

        appIconView.startAnimation(ai0);
        iconView1.startAnimation(ai1);
        iconView2.startAnimation(ai2);
        iconView3.startAnimation(ai3);
        iconView4.startAnimation(ai4);
        iconView5.startAnimation(ai5);
        iconView6.startAnimation(ai6);
        iconView7.startAnimation(ai7);
        iconView8.startAnimation(ai8);
        iconView9.startAnimation(ai9);
        iconView10.startAnimation(ai10);
        iconView11.startAnimation(ai11);
        iconView12.startAnimation(ai12);
        iconView13.startAnimation(ai13);
        iconView14.startAnimation(ai14);


        // Null when the screen is opened without the extra, which selects the device-wide path.
        targetPackage = getIntent().getStringExtra("AppPackage");

        // The target app's icon is placed both on the animated centre icon and on the result
        // panel's icon.
        if (targetPackage != null) {
            Drawable appIcon = AppInfoLoader.getAppIcon(targetPackage, BoostActivity.this);
            appName = AppInfoLoader.getAppLabel(targetPackage, BoostActivity.this);
            appIconView.setImageDrawable(appIcon);
            boostedIcon.setImageDrawable(appIcon);
            appNameText.setText(appName);
            appNameText.setVisibility(View.VISIBLE);
        }

        gfxStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches a fixed package when the package manager returns a launch intent for
                // it. A null intent means the package is absent or has no launcher entry, and an
                // install prompt is shown instead.
                Intent gfx_launchIntent = getPackageManager()
                        .getLaunchIntentForPackage("tool.pubg.gfx");

                if (gfx_launchIntent != null) {
                    startActivity(gfx_launchIntent);
                } else {
                    final SweetAlertDialog gfx_download_dialog = new SweetAlertDialog(BoostActivity.this);
                    gfx_download_dialog.setTitleText("GFX Tool Pro");
                    gfx_download_dialog.setContentText("Gfx tool is not Installed, Please Install it first!");
                    gfx_download_dialog.setConfirmText("Got it!");
                    gfx_download_dialog.setCancelText("Not Now");

                    gfx_download_dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // try to open the Google Play app on the device
                            Uri uri = Uri.parse("market://details?id=tool.pubg.gfx");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store screen out of the history once the user
                            // leaves it; NEW_DOCUMENT together with MULTIPLE_TASK opens it in its
                            // own task.
                            intent.addFlags(
                                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            );

                            // A market URI needs a store app to handle it; without one, the
                            // exception is caught and the same details page opens as a web URL.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=tool.pubg.gfx")));
                            }
                        }
                    });

                    gfx_download_dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Cancel only dismisses the dialog. A new dialog is built on every
                            // click, so no dialog state is kept between clicks.
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });

                    // Showing Alert Message
                    gfx_download_dialog.show();

                }
            }
        });

        normalStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses targetPackage as given. A null launch intent, for an app that was removed
                // or has no launcher entry, makes the click do nothing.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(targetPackage);
                if (launchIntent != null)
                    startActivity(launchIntent);
            }
        });

        // The icon animator starts first, then the poller, then the process killer. The poller
        // only reads flags, which start false, so it can start before a worker has begun.
        iconAnimatorThread.start();

        awaitBoostCompletion();

        processKillerThread.start();

    }

    /**
     * Feeds icons of installed apps into the fourteen icon views, one every 30 ms, then marks
     * itself stopped. The constructor ignores its argument.
     */
    class IconAnimatorThread extends Thread {
        /**
         * Volatile because it is written from the UI thread for the last icon and from onPause via
         * requestStop, and read by this thread, the poller and ProcessKillerThread.
         */
        private volatile boolean stopped = false;

        public boolean isStopped() {
            return stopped;
        }

        /**
         * Cooperative stop: the loop checks the flag before each app, so the current pass and any
         * icon updates already posted still run.
         */
        public void requestStop() {
            stopped = true;
        }

        public IconAnimatorThread(Context context) {
        }

        @Override
        public void run() {
            super.run();
            // Builds its own loader on the application context and loads the app list on this
            // worker thread, away from the UI thread. With an empty list the loop never runs, and
            // stopped stays false until requestStop is called.
            ArrayList<AppEntry> allInstalledApps = new AppInfoLoader(getApplicationContext()).getApps();
            for (int k = 0; k < allInstalledApps.size(); k++) {
                if (stopped) break;
                int iconIndex;
                // Up to k=14 the slot is k itself. After that, each app picks a random slot from 1
                // to 14 and overwrites the icon there; for example, app 20 lands on randomInt(1,
                // 14), say slot 6.
                if (k > 14)
                    iconIndex = randomInt(1, 14);
                else
                    iconIndex = k;
                // Copied into finals because the posted Runnable captures them, and k changes on
                // every pass.
                final int finalIndex = iconIndex;
                final int finalK = k;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalIndex == 1)
                            iconView1.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 2)
                            iconView2.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 3)
                            iconView3.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 4)
                            iconView4.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 5)
                            iconView5.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 6)
                            iconView6.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 7)
                            iconView7.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 8)
                            iconView8.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 9)
                            iconView9.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 10)
                            iconView10.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 11)
                            iconView11.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 12)
                            iconView12.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 13)
                            iconView13.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        else if (finalIndex == 14)
                            iconView14.setImageDrawable(allInstalledApps.get(finalK).getIcon());
                        // Stopped is set on the UI thread when the last app's icon is applied, not
                        // when the loop ends, so the poller waits until the final icon is on
                        // screen.
                        if (finalK == allInstalledApps.size() - 1) {
                            stopped = true;
                        }


                    }
                });

                try {
                    // The 30 ms pause paces the posts to the UI thread. Any exception, including
                    // an interrupt, is swallowed and the loop goes on.
                    Thread.sleep(30);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Kills background processes, listing apps from usage stats or, when that service is
     * unavailable, from the running-process list. In both paths it skips every name for which
     * GbUtils.isRestrictedApp returns true.
     */
    class ProcessKillerThread extends Thread {
        private volatile boolean stopped = false;
        Context context;


        public boolean isStopped() {
            return stopped;
        }

        public void requestStop() {
            stopped = true;
        }

        public ProcessKillerThread(Context c) {
            context = c;
        }

        @Override
        public void run() {
            super.run();
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Only API 22 and above run this body. On API 21 and below, the thread ends at once
            // with stopped set.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                if (mUsageStatsManager != null) {
                    // Daily buckets from time 0 to now. A package can appear once per bucket, so
                    // the same package may be killed several times.
                    List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
                    // without usage stats there is nothing to kill and the boost is done
                    if (stats == null || stats.size() <= 0) {
                        stopped = true;
                        return;
                    }
                    for (UsageStats usageStats : stats) {
                        if (stopped) break;
                        // Whenever the icon animator has finished, a fresh one replaces it in the
                        // shared field and starts, so icons keep cycling while this loop runs.
                        // After onPause, the stopped check above ends the loop first, so no new
                        // animator is started.
                        if (iconAnimatorThread.isStopped()) {
                            iconAnimatorThread = new IconAnimatorThread(context);
                            iconAnimatorThread.start();
                        }
                        // Restricted packages are skipped. A failed kill is ignored, and the loop
                        // moves on to the next entry.
                        if (!GbUtils.isRestrictedApp(usageStats.getPackageName(), context) & activityManager != null)
                            try {
                                activityManager.killBackgroundProcesses(usageStats.getPackageName());
                                Log.d("adapter", "Killed app : " + usageStats.getPackageName());
                            } catch (Exception i) {

                            }
                    }
                } else {
                    // Fallback when UsageStatsManager is null: the running-process list is used,
                    // and kills are keyed by process name rather than package name.
                    if (stopped) return;
                    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
                    for (int i = 0; i < procInfos.size(); i++) {
                        if (!GbUtils.isRestrictedApp(procInfos.get(i).processName, context))
                            activityManager.killBackgroundProcesses(procInfos.get(i).processName);
                    }
                }
            }
            // Reached after either branch completes, and at once on API 21 and below. The early
            // return for empty stats sets it itself.
            stopped = true;
        }
    }

    /**
     * Only requests stops. The poller then still reaches the result step after at least four
     * polls, and nothing here or in onStart restarts the workers when the screen returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        rocketAnimation.pauseAnimation();
        waveAnimation.pauseAnimation();
        iconAnimatorThread.requestStop();
        processKillerThread.requestStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback resumes on every start and is paused again in onPause.
        rocketAnimation.playAnimation();
        waveAnimation.playAnimation();
    }
}
