/*
 * Base for fragments with execute and confirm buttons: subclasses supply the layout and the
 * projector IDs, and the confirm button starts screen and LED confirmation on those projectors.
 */
package com.zennolor.controlpj.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;

import java.util.UUID;

public abstract class ProjectorControlFragment extends BaseControlFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain ExecuteButton and ConfirmButton; whether they are enabled is
        // left to subclasses.
        View view = inflater.inflate(getLayoutResId(), container, false);
        executeButton = (Button)view.findViewById(R.id.ExecuteButton);
        confirmButton = (Button)view.findViewById(R.id.ConfirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the feedback effect, then queues ConfirmScreen and ConfirmLed for the
                // current IDs.
                cancelCommand();
                ErrorId err = ControlDispatcher.getInstance().startOperations(getProjectorIds(), ProjectorControlId.ConfirmScreen, ProjectorControlId.ConfirmLed);
                // A request already queued or running for the same projector is not an error; any
                // other failure shows a short toast with the error ID.
                if (ErrorId.Success != err && ErrorId.AlreadyQueuingProjectorSameProcess != err && ErrorId.AlreadyRunningProjectorSameProcess != err) {
                    Toast.makeText(getContext(), "エラー: " + err, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        executeButton = null;
        confirmButton = null;
    }

    protected abstract int getLayoutResId();
    protected Button executeButton;
    protected Button confirmButton;

    /**
     * Called on each confirm press, so it must reflect the current selection.
     */
    protected abstract UUID[] getProjectorIds();
}
