package arena.breakout.booster.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Lets an icon rise by distance pixels while it shrinks about its centre and fades out.
 */
public class IconFadeAnimation extends Animation {
    private final View icon;
    private final int distance;

    public IconFadeAnimation(View icon, int distance) {
        this.icon = icon;
        this.distance = distance;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float left = 1f - interpolatedTime;
        t.setAlpha(left);
        t.getMatrix().setScale(left, left, icon.getWidth() / 2f, icon.getHeight() / 2f);
        t.getMatrix().postTranslate(0, -distance * interpolatedTime);
    }
}
