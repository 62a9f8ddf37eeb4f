package com.zennolor.controlpj.gui.customcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * An image button that repeats its operation while it is held.
 * <p/>
 * onStart is reported on touch down. onEnd is then reported every 100 ms while the button stays
 * held, the same interval as BaseControlFragment's command repeat. A tap released before the first
 * repeat reports onEnd once on release, so every press reports onEnd at least once.
 */
public class ControlButton extends ImageButton {
    /**
     * Repeat interval, in milliseconds.
     */
    private final int repeatInterval = 100;
    private final Handler repeatHandler = new Handler(Looper.getMainLooper());
    private StateListener listener = null;
    /**
     * True from touch down until onEnd has been reported for that press.
     */
    private boolean pending = false;

    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (listener != null) {
                listener.onEnd(ControlButton.this);
            }
            repeatHandler.postDelayed(this, repeatInterval);
        }
    };

    public ControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A disabled button starts nothing; release and cancel still stop a running repeat.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled()) {
                    cancelRepeat();
                    pending = true;
                    if (listener != null) {
                        listener.onStart(this);
                    }
                    repeatHandler.postDelayed(repeatRunnable, repeatInterval);
                }
                break;

            case MotionEvent.ACTION_UP:
                boolean sendOnce = pending;
                cancelRepeat();
                if (sendOnce && listener != null) {
                    listener.onEnd(this);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelRepeat();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stops the repeat; a later release then reports nothing.
     */
    public void cancelRepeat() {
        repeatHandler.removeCallbacks(repeatRunnable);
        pending = false;
    }

    /**
     * Set listener property.
     *
     * @param value A listener to set.
     */
    public void setControlButtonControlledListener(StateListener value) {
        listener = value;
    }
}
