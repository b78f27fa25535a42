/*
 * Shows a frame-rate number in a small floating window over other apps. The constructor inflates
 * the text view and shows the configured starting value. It then adds the view to the window
 * manager at a position chosen from the settings, hooks up dragging and double-tap, and fades it
 * in. Each updateMeter call has the analyzer measure and rate the given frame times, then sets the
 * ring background for the rating and the text to the resulting value. A double tap only fades and
 * hides the view, while dismiss also removes it from the window.
 */
package arena.breakout.booster.overlay;

import android.animation.Animator;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import arena.breakout.booster.R;
import arena.breakout.booster.fps.FrameRateAnalyzer;
import arena.breakout.booster.fps.FrameRateAnalyzer.FrameRateLevel;
import arena.breakout.booster.fps.OverlaySettings;

import java.util.AbstractMap;
import java.util.List;

public class MeterOverlay {
    private final WindowManager windowManager;
    private OverlaySettings config;

    private TextView meterView;

    /**
     * Durations in milliseconds for the view property animations run by fadeOut and fadeIn.
     */
    private int fadeOutDuration = 200;
    private int fadeInDuration = 700;

    /**
     * A double tap hides the meter but keeps its window attached, so fadeIn can show it again.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            fadeOut(false);
            return super.onDoubleTap(e);
        }
    };


    public MeterOverlay(Application application, OverlaySettings config) {
        this.config = config;
        meterView = (TextView) LayoutInflater.from(application)
                                                     .inflate(R.layout.meter_view, null);
        // The starting value is truncated to a whole number and shown until the first measurement
        // arrives.
        meterView.setText(""+(int)config.initialFps);
        // Taken from the inflated view's context, which comes from the application passed to the
        // constructor.
        windowManager = (WindowManager) meterView.getContext().getSystemService(Context.WINDOW_SERVICE);
        addViewToWindow(meterView);
    }


    private void addViewToWindow(View meterView) {
        // The window type depends on the platform version, as chosen in OverlayTypes.
        int       type   = OverlayTypes.overlayWindowType();

        // Not focusable, so key input keeps going to the app underneath; the translucent format
        // lets the ring background blend with it.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams
                (WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type ,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // managing old overlay position
        if(config.restorePosition) {
            params.x = config.positionX;
            params.y = config.positionY;
            params.gravity = OverlaySettings.positionGravity;
        }

        else if(!config.resetPosition) {
            params.gravity = OverlaySettings.positionGravity;
            params.x = config.positionX;
            params.y = config.positionY;
        }

        else {
            // Reached only when restorePosition is false and resetPosition is true. Both other
            // cases use the saved x and y with the shared static gravity.
            params.x = 0;
            params.y = 0;
            params.gravity = config.defaultGravity;
        }


        windowManager.addView(meterView, params);
        GestureDetector gestureDetector = new GestureDetector(meterView.getContext(), gestureListener);

        // The same params object goes to the drag listener, which changes its x and y in place on
        // each move.
        meterView.setOnTouchListener(new DragTouchListener(params, windowManager, gestureDetector));
        meterView.setHapticFeedbackEnabled(false);

        // fadeIn starts from alpha 0, so the newly added view appears gradually.
        fadeIn();
    }

    public void dismiss() {
        // The touch listener is cleared first, so no drag or double tap reaches the view while it
        // fades out before removal.
        meterView.setOnTouchListener(null);
        fadeOut(true);
    }

    public void updateMeter(OverlaySettings s, List<Long> frames) {
        AbstractMap.SimpleEntry result
            = FrameRateAnalyzer.rateFps(s,frames, FrameRateAnalyzer.measureFps(s, frames));

        // Any level other than BAD or MEDIUM, including null, falls through to the good ring.
        if(result.getKey() == FrameRateLevel.BAD)
            meterView.setBackgroundResource(R.drawable.fpsmeterring_bad);

        else if (result.getKey() == FrameRateLevel.MEDIUM)
            meterView.setBackgroundResource(R.drawable.fpsmeterring_medium);

        else
            meterView.setBackgroundResource(R.drawable.fpsmeterring_good);

        // Concatenating with an empty string shows the value through its string form, whatever its
        // type.
        meterView.setText(""+result.getValue());

    }

    public void fadeOut(final boolean finalClose) {
        // This listener replaces any earlier one on the view's animator. When the fade ends the
        // view is GONE, and with finalClose true it is also removed from the window manager.
        meterView.animate()
                .alpha(0f)
                .setDuration(fadeOutDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Under the Animator contract this also runs after the animation is
                        // cancelled.
                        meterView.setVisibility(View.GONE);
                        if (finalClose) windowManager.removeView(meterView);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {}

                    @Override
                    public void onAnimationStart(Animator animation) {}
                });

    }

    public void fadeIn() {
        meterView.setAlpha(0f);
        meterView.setVisibility(View.VISIBLE);
        meterView.animate().alpha(1f)
                           .setDuration(fadeInDuration)
                           .setListener(null);
    }

}
