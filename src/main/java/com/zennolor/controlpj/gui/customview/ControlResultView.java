/*
 * Wraps a single result text view inflated from a layout. Every public method delegates to that
 * view. init inflates first, then looks up the child, then clears it. clearResult uses the
 * looked-up field, so that order must hold.
 */
package com.zennolor.controlpj.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.gui.customcontrol.ControlResultTextView;

/**
 * Custom view of control result.
 */
public class ControlResultView extends LinearLayout {
    private ControlResultTextView resultTextView = null;

    public ControlResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children here, so findViewById can
        // reach them.
        View.inflate(context, R.layout.control_result_view, this);

        // Must run before applyAttributes, which clears through the field found here.
        findViews();
        initHook();
        applyAttributes(context, attrs);
    }

    private void findViews() {
        resultTextView = (ControlResultTextView) findViewById(R.id.ResultTextView);
    }

    /**
     * The attributes are not read; this step only clears any result.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        clearResult();
    }

    /**
     * Currently does nothing.
     */
    private void initHook() {
    }

    public void clearResult() {
        resultTextView.clearResult();
    }

    public void showResult(ProjectorControlId processItem, ErrorId errorId) {
        resultTextView.setResultFor(processItem, errorId);
    }

    public void showResults(Context context, ProjectorControlId itemAry[]) {
        resultTextView.setup(context, itemAry);
    }

    public void setResult(ErrorId value) {
        resultTextView.setResult(value);
    }

    public void setResultNoClear(String value) {
        resultTextView.setResultNoClear(value);
    }
}
