/*
 * Tests the FPS monitor from the main screen's switch down to the overlay meter. Without overlay
 * permission the switch shows a dialog; with it, the switch starts FpsService. The service adds a
 * TYPE_APPLICATION_OVERLAY meter whose text and ring drawable follow frames driven by the paused
 * Robolectric choreographer, and the meter can be dragged. Turning the switch off stops the
 * service and removes the meter. The last test calls FrameRateAnalyzer directly with generated
 * frame timestamps.
 */
package arena.breakout.booster;

import static arena.breakout.booster.Fixture.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import arena.breakout.booster.fps.FrameRateAnalyzer;
import arena.breakout.booster.fps.FrameRateAnalyzer.FrameRateLevel;
import arena.breakout.booster.fps.OverlaySettings;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FpsTest {
    /**
     * Records which services the app starts and stops, read through getNextStartedService and
     * getNextStoppedService.
     */
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

    private static List<View> overlays() {
        WindowManager windowManager = context().getSystemService(WindowManager.class);
        List<View> overlays = new ArrayList<>();
        // Keeps only overlay windows, so activity and dialog windows held by the window manager
        // are not counted.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    /** With the choreographer paused, each step of the clock brings one frame. */
    private static void frames(long intervalMillis, long forMillis) {
        // With the choreographer paused, each step of the clock gives one frame. For example,
        // frames(16, 1200) steps 75 times, giving 75 frames 16 ms apart.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(intervalMillis));
        for (long time = 0; time < forMillis; time += intervalMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(intervalMillis));
        }
    }

    private static int ring(TextView meter) {
        // Gives the resource id the meter's background was inflated from, for comparing with the
        // R.drawable ring constants.
        return shadowOf(meter.getBackground()).getCreatedFromResId();
    }

    /** The FPS switch of a new main screen, after the ad's failed load, turned on. */
    private SwitchCompat switchOn(boolean canDrawOverlays) {
        // This flag decides whether the switch shows the permission dialog or starts the service.
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers the ad's failed load, which is posted to the main looper, before the switch is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops services started during setup, so the next started service is the one started by
        // the switch.
        application.clearStartedServices();
        SwitchCompat fpsSwitch = main.findViewById(R.id.fpsSwitch);
        fpsSwitch.performClick();
        return fpsSwitch;
    }

    @Test
    public void withoutOverlayPermissionTheDialogShowsAndNothingStarts() {
        SwitchCompat fpsSwitch = switchOn(false);
        assertEquals("Display Over - Permission", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertFalse(fpsSwitch.isChecked());
        assertNull(application.getNextStartedService());
    }

    @Test
    public void meterShowsMeasuredFpsMovesAndGoesAwayWithTheSwitch() {
        // no rewarded ad can load here, so the switch starts the monitor at once
        SwitchCompat fpsSwitch = switchOn(true);
        // The recorded intent is reused below to build the service exactly as the switch asked for
        // it.
        Intent start = application.getNextStartedService();
        assertEquals(FpsService.class.getName(), start.getComponent().getClassName());
        // frames come only as the clock moves, at the screen's pace, as the device's vsync gives them
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Runs onCreate and then onStartCommand with flags 0 and start id 1. The foreground
        // notification it posts must name a channel that exists.
        FpsService service = Robolectric.buildService(FpsService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue(context().getSystemService(NotificationManager.class)
                .getNotificationChannel(notification.getChannelId()) != null);

        assertEquals(1, overlays().size());
        TextView meter = (TextView) overlays().get(0);
        // 16 ms frames are 62.5 per second, yet the meter reads "60" because the rate is capped at
        // the refresh rate.
        frames(16, 1200);
        assertEquals("60", meter.getText().toString());
        assertEquals(R.drawable.fpsmeterring_good, ring(meter));
        // 100 ms frames give 10 fps, which is under the medium threshold of 30, so the ring turns
        // bad.
        frames(100, 1500);
        assertEquals("10", meter.getText().toString());
        assertEquals(R.drawable.fpsmeterring_bad, ring(meter));

        // These are the live layout params the meter changes, so x and y are read before the drag.
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) meter.getLayoutParams();
        int x = place.x;
        int y = place.y;
        long now = SystemClock.uptimeMillis();
        // The pointer moves from (10, 10) to (40, 50), a drag of 30 right and 40 down, and the
        // overlay moves by the same amount.
        meter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        meter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 40, 50, 0));
        assertEquals(x + 30, place.x);
        assertEquals(y + 40, place.y);

        // The second click turns the switch off and stops the service.
        fpsSwitch.performClick();
        assertEquals(FpsService.class.getName(), application.getNextStoppedService().getComponent().getClassName());
        // Frames are stepped after the stop so the meter's removal gets to run.
        frames(16, 1000);
        assertTrue(overlays().isEmpty());
    }

    /**
     * Timestamps start at 1 s in nanoseconds and are nanos apart. For example, (25_000_000, 21)
     * spans 20 gaps, or 0.5 s, which is 40 fps.
     */
    private static List<Long> framesEvery(long nanos, int count) {
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            times.add(1_000_000_000L + i * nanos);
        }
        return times;
    }

    @Test
    public void analyzerMeasuresAndRatesFrameRates() {
        OverlaySettings settings = new OverlaySettings();
        // One frame has no interval, and five frames at the same instant span no time; both give
        // 0.
        assertEquals(0, FrameRateAnalyzer.measureFps(settings, framesEvery(16_000_000L, 1)), 0);
        assertEquals(0, FrameRateAnalyzer.measureFps(settings, framesEvery(0, 5)), 0);
        assertEquals("capped at the refresh rate", 60, FrameRateAnalyzer.measureFps(settings, framesEvery(16_000_000L, 30)), 0);
        assertEquals(40, FrameRateAnalyzer.measureFps(settings, framesEvery(25_000_000L, 21)), 1e-9);

        List<Long> none = new ArrayList<>();
        // Rates below 30 are bad, 30 up to under 50 are medium, and 50 and above are good.
        assertEquals(FrameRateLevel.BAD, FrameRateAnalyzer.rateFps(settings, none, 29.9).getKey());
        assertEquals(FrameRateLevel.MEDIUM, FrameRateAnalyzer.rateFps(settings, none, 30).getKey());
        assertEquals(FrameRateLevel.MEDIUM, FrameRateAnalyzer.rateFps(settings, none, 49.9).getKey());
        assertEquals(FrameRateLevel.GOOD, FrameRateAnalyzer.rateFps(settings, none, 50).getKey());
        // The pair's value is the rate rounded to a whole number: 49.6 becomes 50.
        assertEquals(Long.valueOf(50), FrameRateAnalyzer.rateFps(settings, none, 49.6).getValue());
    }
}
