/*
 * Returns the phone window type before Android O and the application overlay type from O on.
 */
package arena.breakout.booster.overlay;

import android.os.Build;
import android.view.WindowManager;

public final class OverlayTypes {
    public static int overlayWindowType() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_PHONE ;
        }

        return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
}
