// Stand-in for the YPWaveView library, which no registry here serves: a view filled from the
// bottom to its progress, out of 100.
package com.yangp.ypwaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class YPWaveView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public YPWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.rgb(0x2E, 0x9C, 0xDB));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Starts the wave's motion; this stand-in's fill does not move. */
    public void startAnimation() {
    }

    /** Stops the wave's motion. */
    public void stopAnimation() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() * (100 - progress) / 100f;
        canvas.drawRect(0, top, getWidth(), getHeight(), fill);
    }
}
