package com.zennolor.controlpj.gui.customcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A horizontal gauge of the focus level. The bar fills value / peak of the width, so the highest
 * value so far fills the whole gauge.
 */
public class GaugeRelativeLayout extends RelativeLayout {
    private final Paint barPaint = new Paint();
    private double value = 0;
    private double peak = 0;

    public GaugeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout skips onDraw unless told otherwise.
        setWillNotDraw(false);
        barPaint.setColor(Color.parseColor("#59B26B"));
    }

    /**
     * Empties the bar.
     */
    public void resetBar() {
        setGaugeValue(0, 0);
    }

    public void setGaugeValue(double value, double peak) {
        this.value = value;
        this.peak = peak;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no peak yet there is nothing to scale against, so the bar stays empty.
        if (peak <= 0) {
            return;
        }
        float width = (float) (getWidth() * Math.min(value / peak, 1.0));
        canvas.drawRect(0, 0, width, getHeight(), barPaint);
    }
}
