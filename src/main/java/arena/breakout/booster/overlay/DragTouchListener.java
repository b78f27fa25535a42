/*
 * Moves an overlay window by following a finger. On touch-down it records the window's layout
 * position and the raw screen point of the touch. On each move it sets the position to that start
 * plus the finger's raw offset and pushes it to the window manager. Every event goes to the
 * gesture detector first, and every path returns false.
 */
package arena.breakout.booster.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DragTouchListener implements View.OnTouchListener {
    private int startX;
    private int startY;
    private float touchRawX;
    private float touchRawY;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private GestureDetector gestureDetector;

    public DragTouchListener(WindowManager.LayoutParams layoutParams, WindowManager windowManager, GestureDetector gestureDetector) {
        this.windowManager     = windowManager;
        this.layoutParams      = layoutParams;
        this.gestureDetector   = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Called before the switch so the detector sees every down and move event, which it needs
        // to recognise taps such as a double tap.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = layoutParams.x;
                startY = layoutParams.y;
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                // Raw coordinates are relative to the screen, so the offset stays correct while
                // the view itself moves. For example, start x 100 and touch-down at raw 300, then
                // a move to raw 340, gives x 140.
                layoutParams.x = startX + (int)(event.getRawX() - touchRawX);
                layoutParams.y = startY + (int)(event.getRawY() - touchRawY);
                windowManager.updateViewLayout(v, layoutParams);
                return false;
            }
        }

        return false;
    }
}
