/*
 * Drives the automatic boost under Robolectric: before each test a racing game is installed,
 * stored in the apps table and given usage at the current time. MainActivity starts
 * AutoBoostService, and the tests follow the boost offer through the boost screens, the switches,
 * and the toast shown after battery broadcasts.
 */
package arena.breakout.booster;

import static arena.breakout.booster.Fixture.context;
import static arena.breakout.booster.Fixture.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import arena.breakout.booster.utils.GbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoBoostTest {
    private static final String GAME = "com.example.racinggame";
    /**
     * The shadow queues every started or stopped service and started activity; each getNext call
     * takes the oldest entry off its queue, so a later null means nothing more was started.
     */
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void gameInFront() {
        Fixture.installApp(GAME, "Racing", false);
        // The stored row is what lets the service act on the game; the last test shows that an app
        // in front without such a row gets no toast.
        Fixture.storeApp(GAME, 0, 1, 1, 0);
        // Usage at the current time makes the game the most recently used app, the one treated as
        // in front.
        Fixture.addUsage(GAME, System.currentTimeMillis());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting up MainActivity starts the service because auto boost is on by default; the service
     * is then built from that very intent, and startCommand(0, 1) runs onStartCommand with no
     * flags and start id 1.
     */
    private ServiceController<AutoBoostService> startService() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent start = application.getNextStartedService();
        assertEquals(AutoBoostService.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildService(AutoBoostService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void gameInFrontIsOfferedABoostThatEndsOnTheBoostedScreen() throws Exception {
        ServiceController<AutoBoostService> service = startService();
        // The foreground notification's channel must exist; BoosterApplication creates it.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(context().getSystemService(NotificationManager.class)
                .getNotificationChannel(notification.getChannelId()));

        Intent[] offer = new Intent[1];
        // The offer comes from the service's periodic check, so the test polls for up to 5 s; the
        // one-element array carries the intent out of the lambda.
        Fixture.waitFor("the boost offer", 5000, () -> (offer[0] = application.getNextStartedActivity()) != null);
        assertEquals(AutoBoostActivity.class.getName(), offer[0].getComponent().getClassName());
        assertEquals(GAME, offer[0].getStringExtra("boostedApp"));
        // later ticks with the same app still in front offer nothing more
        Thread.sleep(2500);
        // Idling the main looper runs the ticks queued during the sleep, so a second offer would
        // show up in the queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(application.getNextStartedActivity());
        service.destroy();

        // The offer's boostedApp extra is all the activity gets; it finds the label "Racing" from
        // the installed package.
        AutoBoostActivity boost = Robolectric.buildActivity(AutoBoostActivity.class, offer[0]).setup().get();
        assertEquals(View.VISIBLE, boost.findViewById(R.id.messageBoostView).getVisibility());
        assertEquals("Racing", text(boost, R.id.appName));
        findByText(boost.getWindow().getDecorView(), "Boost").performClick();
        // The cleanup finishes asynchronously, so the boosted view is polled for up to 15 s.
        Fixture.waitFor("the cleanup", 15000, () -> boost.findViewById(R.id.boostedView).getVisibility() == View.VISIBLE);
        // The count varies, so only the text's shape is checked, including its trailing space.
        assertTrue(text(boost, R.id.nbrAppsCleared).matches("Cleared \\d+ Background Tasks "));
        assertTrue(text(boost, R.id.freeRamPercent).matches("Free Memory : \\d+%"));
        assertEquals(GAME, GbUtils.getLastBoostedApp(context()));
        findByText(boost.getWindow().getDecorView(), "Play").performClick();
        assertTrue(boost.isFinishing());

        Intent play = application.getNextStartedActivity();
        assertEquals(AppBoostedActivity.class.getName(), play.getComponent().getClassName());
        AppBoostedActivity boosted = Robolectric.buildActivity(AppBoostedActivity.class, play).setup().get();
        assertEquals("Racing", text(boosted, R.id.appName));
        findByText(boosted.getWindow().getDecorView(), "Done").performClick();
        assertTrue(boosted.isFinishing());
    }

    @Test
    public void switchStartsAndStopsTheServiceAndKeepsTheChoice() {
        // Each click on the switch flips auto boost, stopping or starting the service and storing
        // the choice.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // auto boost is on until the user turns it off
        assertNotNull(application.getNextStartedService());
        main.findViewById(R.id.autoBoostSwitch).performClick();
        assertEquals(AutoBoostService.class.getName(), application.getNextStoppedService().getComponent().getClassName());
        assertFalse(GbUtils.isAutoBoostEnabled(context()));
        main.findViewById(R.id.autoBoostSwitch).performClick();
        assertEquals(AutoBoostService.class.getName(), application.getNextStartedService().getComponent().getClassName());
        assertTrue(GbUtils.isAutoBoostEnabled(context()));
    }

    @Test
    public void cancelTurnsBoostOffAndTheSwitchKeepsBoosting() {
        Intent offer = new Intent(context(), AutoBoostActivity.class).putExtra("boostedApp", GAME);
        AutoBoostActivity boost = Robolectric.buildActivity(AutoBoostActivity.class, offer).setup().get();
        // The switch turns keep-boost off; boost is then set on so that Cancel is seen turning it
        // off.
        boost.findViewById(R.id.mSwitch).performClick();
        assertFalse(GbUtils.isKeepBoostEnabled(context()));
        GbUtils.setBoostEnabled(true, context());
        findByText(boost.getWindow().getDecorView(), "Cancel").performClick();
        assertFalse(GbUtils.isBoostEnabled(context()));
        assertTrue(boost.isFinishing());
    }

    /**
     * Returns the running count of toasts in this test, not the count for this call, so callers
     * compare totals. The second idle after 300 ms lets work the receiver hands off come back and
     * show its toast.
     */
    private int toastsAfterBattery() throws InterruptedException {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        context().sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.shownToastCount();
    }

    @Test
    public void gameBoostedToastOnlyUnderItsConditions() throws Exception {
        startService();
        assertEquals("boost off", 0, toastsAfterBattery());

        GbUtils.setBoostEnabled(true, context());
        assertEquals(1, toastsAfterBattery());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals("COD Booster - Game Boosted", toast.getText().toString());
        assertEquals("not again within 100 s", 1, toastsAfterBattery());

        GbUtils.setKeepBoost(false, context());
        // autoBoostTime sits in the default shared preferences file; removing it lifts the 100 s
        // wait, so only keep-boost being off can explain why no toast follows.
        context().getSharedPreferences(context().getPackageName() + "_preferences", 0).edit()
                .remove("autoBoostTime").commit();
        assertEquals("keep boost off", 1, toastsAfterBattery());
        GbUtils.setKeepBoost(true, context());
        // Usage one second in the future makes the notes app newest, so it is in front, and it has
        // no stored row.
        Fixture.addUsage("com.example.notes", System.currentTimeMillis() + 1000);
        assertEquals("app in front not in boost", 1, toastsAfterBattery());
    }
}
