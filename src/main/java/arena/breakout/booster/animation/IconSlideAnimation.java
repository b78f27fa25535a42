package arena.breakout.booster.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Swings an icon up to distance pixels to the right, then to the left, and back, once per run.
 */
public class IconSlideAnimation extends Animation {
    private final int distance;

    public IconSlideAnimation(View icon, int distance) {
        this.distance = distance;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setTranslate(distance * (float) Math.sin(2 * Math.PI * interpolatedTime), 0);
    }
}
