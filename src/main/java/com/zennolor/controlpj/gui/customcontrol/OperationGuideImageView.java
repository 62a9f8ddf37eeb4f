/*
 * Shows a full-view guide image that starts hidden. fadeIn makes it visible and animates alpha
 * from 0 to 1, then reports onShown. A touch-down then fades it from 1 to 0, sets it INVISIBLE and
 * reports onHidden. The animating flag is shared by both fades and stops touches from starting a
 * second fade-out while one runs. The touch listener consumes every event it receives.
 */
package com.zennolor.controlpj.gui.customcontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zennolor.controlpj.R;

/**
 * A class to show operation guide image.
 */
public class OperationGuideImageView extends ImageView {
    /**
     * Applied once in initView behind the image.
     */
    private int backgroundColor = Color.BLACK;
    /**
     * Milliseconds, used for both the fade-in and the fade-out.
     */
    private int animationDuration = 500;
    /**
     * Set true when a fade starts and back to false in that fade's onAnimationEnd.
     */
    private boolean animating = false;
    private VisibilityListener listener = null;

    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch-down during any fade is consumed but starts nothing.
                if (animating) {
                    return true;
                }

                animating = true;
                final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                        PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
                animator.setDuration(animationDuration);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Alpha stays at 0 after this, and fadeIn animates again from 0.
                        setVisibility(View.INVISIBLE);

                        if (listener != null) {
                            listener.onHidden(OperationGuideImageView.this);
                        }
                        animating = false;
                    }
                });
                animator.start();
            }
            return true;
        }
    };

    public OperationGuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        animating = false;
        // The view stays hidden until fadeIn is called.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(backgroundColor);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setImageResource(R.mipmap.activity_auto_focus_operation_guide);

        setOnTouchListener(touchListener);
    }

    public void fadeIn() {

        animating = true;

        // Made visible before the animation starts so the alpha change can be seen.
        setVisibility(View.VISIBLE);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                this, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        animator.setDuration(animationDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onShown(OperationGuideImageView.this);
                }
                animating = false;
            }
        });

        animator.start();
    }

    /**
     * Set visibility listener property.
     *
     * @param value A listener to set.
     */
    public void setListener(VisibilityListener value) {
        listener = value;
    }


}
