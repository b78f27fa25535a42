/*
 * Keeps a one-second Timer that starts a new thread on each tick to compare the current foreground
 * app with the last one recorded through GbUtils. A launch needs game focus, which is set only on
 * a tick whose previous app was neither excluded nor in the BoosterDbHelper boost list. When a
 * boost-list app then comes to the front, the service posts a launch of AutoBoostActivity to the
 * main looper. Besides the "batteryValue" receiver it registers a BatteryReceiver for
 * battery-change broadcasts. On Android O and later, onStartCommand promotes the service to the
 * foreground with a notification. onDestroy unregisters both receivers, sends a restart broadcast
 * and stops the timer.
 */
package arena.breakout.booster;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import arena.breakout.booster.broadcasts.BatteryReceiver;
import arena.breakout.booster.utils.BoosterDbHelper;
import arena.breakout.booster.utils.GbUtils;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks the foreground app every second and opens AutoBoostActivity when an app in boost comes
 * to the front. It also shows a toast when a "batteryValue" broadcast arrives under the stated
 * conditions.
 */
public class AutoBoostService extends Service {
    /**
     * The field is null while stopped, and each call to startTimer replaces it with a new Timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    BoosterDbHelper boostList;
    /**
     * Ignores intents that have no extras. When boost and keep-boost are on, the foreground app is
     * in the boost list and getAutoBoostElapsedSeconds is over 100, it shows the toast and saves a
     * new time, which starts the window again. For example, a second broadcast 50 units after a
     * toast is ignored, and one 101 units after is shown.
     */
    BroadcastReceiver boostReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) return;
            if ((GbUtils.isBoostEnabled(context)) && GbUtils.isKeepBoostEnabled(context)) {
                if (boostList.isInBoost(GbUtils.getForegroundApp(context)) && (GbUtils.getAutoBoostElapsedSeconds(context) > 100)) {
                    notifyGameBoosted(context);
                    GbUtils.saveAutoBoostTime(context);

                }
            }
        }
    };
    private BatteryReceiver batteryReceiver;

    /**
     * Each call does one check on its own thread. The sleep at the end only delays that thread's
     * exit, not the next tick.
     */
    private void checkForegroundApp(Context context) {
        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Returns early when auto boost is off, so nothing is recorded and focus is never
                // armed.
                if (!GbUtils.isAutoBoostEnabled(context)) return;
                String lastApp = GbUtils.getLastForegroundApp(context);
                // This app's own package and a fixed list of system and messaging packages.
                // Leaving one of these does not re-arm game focus.
                String[] excludedApps = new String[]{getPackageName(), "com.lge.signboard", "com.android.systemui", "com.lge.systemservice", "com.martianmode.applock",
                        "com.bst.airmessage",
                        "com.samsung.android.service.aircommand",
                        "com.burakgon.gamebooster3.dev",
                        "com.samsung.android.game.gametools",
                        "com.facebook.orca",
                        "com.facebook.mlite",
                        "com.android.systemui.navigationbar",
                        "com.google.android.gms",
                        "com.android.vending",
                        "com.samsung.android.MtpApplication",
                        "com.samsung.android.incallui",
                        "com.whatsapp",
                        "com.samsung.android.app.cocktailbarservice",
                        "com.samsung.android.universalswitch",


                };
                String currentApp = GbUtils.getForegroundApp(context);
                Log.d("adapter", "LastFgApp :" + lastApp);
                Log.d("adapter", "CurrentFgApp :" + currentApp);
                Log.d("adapter", "isGameLostFocus :" + GbUtils.isGameFocusEnabled(context));
                Log.d("adapter", "isAppInBoost :" + boostList.isInBoost(currentApp));
                // A launch needs three things: a foreground app in boost, a change since the
                // last recorded app, and game focus set. Focus is cleared first, so later ticks do
                // not launch the screen again.
                if (GbUtils.isForegroundAppInBoost(context) && !(lastApp.equals(currentApp)) && GbUtils.isGameFocusEnabled(context)) {
                    GbUtils.setGameFocus(false, context);
                    Handler handler = new Handler(getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, AutoBoostActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed here because the start comes from a
                            // Service context, not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("boostedApp", currentApp);
                            try {
                                // Failures to start the activity are swallowed, so the timer keeps
                                // ticking.
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
                try {
                    // Trace: while the launcher is in front, each tick records it and arms focus.
                    // When a boost-list game opens, lastApp is the launcher and currentApp is the
                    // game, so the service launches the boost screen and records the game. Later
                    // ticks see that lastApp is in boost and leave focus off. This app's own
                    // screens are never recorded, so AutoBoostActivity coming to the front does
                    // not count as a change.
                    if (!currentApp.equals(getPackageName())) {
                        GbUtils.setLastForegroundApp(currentApp, context);
                        if (!(Arrays.asList(excludedApps).contains(lastApp)) && (!boostList.isInBoost(lastApp))) {
                            GbUtils.setGameFocus(true, context);
                        }
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timerThread.start();
    }

    /**
     * The worker thread only posts to a main-looper Handler, and the toast itself is shown on the
     * main thread.
     */
    private void notifyGameBoosted(final Context context) {
        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Service11", "Service Running");
                        GbUtils.showToast(context, "COD Booster - Game Boosted");
                    }
                });
            }
        });
        timerThread.start();
    }

    public void createTimerTask() { //Timer Task
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("adapter", "Timer Running");
                // checkForegroundApp starts its own thread, so its one-second sleep never blocks
                // the Timer thread.
                checkForegroundApp(AutoBoostService.this);
            }
        };
    }

    public void startTimer() { //Timer Task Starter
        timer = new Timer();
        createTimerTask();
        // The first run comes after 1000 ms, and later runs come 1000 ms after each previous run
        // starts (fixed-delay scheduling).
        timer.schedule(timerTask, 1000, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            // cancel stops future ticks only. Check threads that have already started run to the
            // end.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // boostList has to exist before startTimer, because both the timer ticks and boostReceiver
        // read it.
        boostList = new BoosterDbHelper(this);
        batteryReceiver = new BatteryReceiver();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // If the first registration throws, the second is skipped, and the exception is swallowed.
        try {
            registerReceiver(batteryReceiver, ifilter);
            registerReceiver(boostReceiver, new IntentFilter("batteryValue"));
        } catch (IllegalArgumentException e1) {

        }
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If either unregister call throws, the broadcast and stopTimer after it in the same
            // try block do not run.
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(boostReceiver);
            sendBroadcast(new Intent("pubgBooster.ActivityRecognition.RestartSensor"));
            stopTimer();
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O onward, the service is promoted to the foreground with a notification
        // that opens MainActivity when tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String input = intent.getStringExtra("inputExtra");
            Intent notificationIntent = new Intent(this, MainActivity.class);

            PendingIntent pendingIntent = null;
            // On Android S and later, a PendingIntent must state whether it is mutable, so
            // FLAG_MUTABLE is passed. Earlier releases accept 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this,
                        0, notificationIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this,
                        0, notificationIntent, 0);
            }

            String CHANNELID = "exampleServiceChannel";
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, CHANNELID)
                            .setContentTitle("Auto Boost Running")
                            .setColor(getResources().getColor(R.color.colorPrimary, getResources().newTheme()))
                            .setContentText(input)
                            .setSmallIcon(R.drawable.icon_white)
                            .setContentIntent(pendingIntent);

            Notification notification = notificationBuilder.build();
            // Notification id 1 is given to startForeground. START_NOT_STICKY tells the system not
            // to recreate the service after killing it, while below O, START_STICKY asks it to.
            startForeground(1, notification);
            return START_NOT_STICKY;
        }

        return START_STICKY;
    }
}
