package arena.breakout.booster.fps;

import java.util.AbstractMap;
import java.util.List;

/**
 * Turns frame times, in nanoseconds as Choreographer gives them, into a frame rate and rates it.
 */
public class FrameRateAnalyzer {

    public enum FrameRateLevel {
        BAD, MEDIUM, GOOD
    }

    /**
     * Frames drawn per second between the first and the last frame time, at most the refresh
     * rate; 0 while fewer than two frames are known. Sixteen frames 16 ms apart give 62.5, shown
     * as 60 at a 60 Hz refresh rate.
     */
    public static double measureFps(OverlaySettings settings, List<Long> frames) {
        if (frames.size() < 2) {
            return 0;
        }
        long elapsedNanos = frames.get(frames.size() - 1) - frames.get(0);
        if (elapsedNanos <= 0) {
            return 0;
        }
        double fps = (frames.size() - 1) * 1_000_000_000.0 / elapsedNanos;
        return Math.min(fps, settings.refreshRate);
    }

    /**
     * The level of a reading and the reading in whole frames per second, rounded.
     */
    public static AbstractMap.SimpleEntry<FrameRateLevel, Long> rateFps(OverlaySettings settings, List<Long> frames, double fps) {
        FrameRateLevel level;
        if (fps < settings.badFps) {
            level = FrameRateLevel.BAD;
        } else if (fps < settings.mediumFps) {
            level = FrameRateLevel.MEDIUM;
        } else {
            level = FrameRateLevel.GOOD;
        }
        return new AbstractMap.SimpleEntry<>(level, Math.round(fps));
    }
}
