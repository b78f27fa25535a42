package arena.breakout.booster.fps;

import android.app.Application;
import android.content.Context;
import android.view.Choreographer;

import arena.breakout.booster.overlay.MeterOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the time of every frame from Choreographer and hands each interval's frames to the
 * floating MeterOverlay, which shows the measured rate. One monitor runs at a time.
 */
public class FpsMonitor implements Choreographer.FrameCallback {
    private static FpsMonitor instance;

    private final OverlaySettings settings = new OverlaySettings();
    private final List<Long> frames = new ArrayList<>();
    private MeterOverlay meterOverlay;

    public static FpsMonitor getInstance() {
        if (instance == null) {
            instance = new FpsMonitor();
        }
        return instance;
    }

    /**
     * Shows the meter and starts counting frames; a monitor already running is left as it is.
     */
    public void start(Context context) {
        if (meterOverlay != null) {
            return;
        }
        meterOverlay = new MeterOverlay((Application) context.getApplicationContext(), settings);
        frames.clear();
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (meterOverlay == null) {
            return;
        }
        frames.add(frameTimeNanos);
        // Once the frames span the update interval they make a reading, and the last frame starts
        // the next one.
        if (frameTimeNanos - frames.get(0) >= settings.updateIntervalMs * 1_000_000L) {
            meterOverlay.updateMeter(settings, new ArrayList<>(frames));
            frames.clear();
            frames.add(frameTimeNanos);
        }
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * Stops counting and takes the meter off the screen.
     */
    public static void remove(Context context) {
        if (instance == null || instance.meterOverlay == null) {
            return;
        }
        Choreographer.getInstance().removeFrameCallback(instance);
        instance.meterOverlay.dismiss();
        instance.meterOverlay = null;
    }
}
