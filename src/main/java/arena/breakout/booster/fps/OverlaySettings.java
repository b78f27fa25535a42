package arena.breakout.booster.fps;

import android.view.Gravity;

/**
 * What the FPS meter starts with and how its readings are measured and rated.
 */
public class OverlaySettings {
    /** Gravity of a placed meter; positionX and positionY count from that corner. */
    public static int positionGravity = Gravity.TOP | Gravity.START;

    public int defaultGravity = Gravity.TOP | Gravity.START;
    public boolean restorePosition = false;
    public boolean resetPosition = false;
    public int positionX = 0;
    public int positionY = 0;

    /** Shown until the first frames are measured. */
    public double initialFps = 0;

    /** The screen's frame rate: no reading goes above it. */
    public double refreshRate = 60;
    /** Readings below mediumFps rate MEDIUM, below badFps BAD. */
    public double mediumFps = 50;
    public double badFps = 30;

    /** The frames of this many milliseconds make one reading. */
    public long updateIntervalMs = 500;
}
