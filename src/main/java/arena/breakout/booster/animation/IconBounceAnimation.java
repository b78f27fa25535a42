package arena.breakout.booster.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Lifts an icon up to height pixels above its place and lets it fall back, once per run.
 */
public class IconBounceAnimation extends Animation {
    private final int height;

    public IconBounceAnimation(View icon, int height) {
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setTranslate(0, -height * (float) Math.sin(Math.PI * interpolatedTime));
    }
}
