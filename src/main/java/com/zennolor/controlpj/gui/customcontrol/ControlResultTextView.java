package com.zennolor.controlpj.gui.customcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * A text view of control results.
 * <p/>
 * setup gives each control id a result line, in the order given. Results for other ids are not
 * shown. Each ErrorId is shown as the string resource named like it. An error of any projector
 * stays on its line until the control is sent again, so another projector's success of the same
 * send does not replace it.
 */
public class ControlResultTextView extends TextView {
    private Context context = null;
    private ProjectorControlId[] controlIds = new ProjectorControlId[0];
    private final Map<ProjectorControlId, String> results = new EnumMap<>(ProjectorControlId.class);
    /** The send (ControlDispatcher.getSendCount) whose error each line shows. */
    private final Map<ProjectorControlId, Integer> errorSends = new EnumMap<>(ProjectorControlId.class);

    public ControlResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setup(Context context, ProjectorControlId[] ids) {
        this.context = context;
        controlIds = ids != null ? ids : new ProjectorControlId[0];
        showResults();
    }

    public void clearResult() {
        results.clear();
        errorSends.clear();
        setText("");
    }

    /**
     * Clears every result line and shows only this result.
     */
    public void setResult(ErrorId errorId) {
        clearResult();
        setText(getMessage(errorId));
    }

    /**
     * Replaces the result line of the id with this result, unless the line shows an error of the
     * same send and this is a success; the other lines stay.
     */
    public void setResultFor(ProjectorControlId controlId, ErrorId errorId) {
        if (!Arrays.asList(controlIds).contains(controlId)) {
            return;
        }
        Integer send = ControlDispatcher.getInstance().getSendCount(controlId);
        if (ErrorId.Success != errorId) {
            errorSends.put(controlId, send);
        } else if (send.equals(errorSends.get(controlId))) {
            return;
        } else {
            errorSends.remove(controlId);
        }
        results.put(controlId, getMessage(errorId));
        showResults();
    }

    /**
     * Shows the text as it is; the result lines are kept for the next setResultFor.
     */
    public void setResultNoClear(String value) {
        setText(value);
    }

    private String getMessage(ErrorId errorId) {
        return context.getString(CommonUtils.getResourceId(context, errorId.toString(), "string"));
    }

    private void showResults() {
        StringBuilder text = new StringBuilder();
        for (ProjectorControlId id : controlIds) {
            if (results.containsKey(id)) {
                if (0 < text.length()) {
                    text.append('\n');
                }
                text.append(results.get(id));
            }
        }
        setText(text.toString());
    }
}
