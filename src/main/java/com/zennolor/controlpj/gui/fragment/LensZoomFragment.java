/*
 * Lets the user zoom the lens of every selected projector toward tele or wide, either with two
 * ControlButtons or, when the layout has one, with the vertical axis of a joystick that has three
 * speed steps in each direction. onCreateView picks a layout using the inherited
 * isAllLensRailControlled, then findViews, bindListeners and setupResultView run in that order
 * against rootView. Every command goes through sendControlWithParam to ControlDispatcher with the
 * selected projector ids, and a failure reported at once is shown in resultView. onResume sets
 * which buttons are enabled and registers with the dispatcher, onStatusE posts later results to
 * the main thread, and onPause unregisters. The four secondary ImageButtons pass the request to
 * the ActionEventListener context.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.controller.process.controloperation.ControlLensZoom4RailOperation;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlResult;
import com.zennolor.controlpj.gui.customcontrol.ControlButton;
import com.zennolor.controlpj.gui.customcontrol.StateListener;
import com.zennolor.controlpj.gui.customview.ControlResultView;
import com.zennolor.controlpj.gui.customview.JoystickView;

import java.util.UUID;

/**
 * The UI fragment to control lens zoom.
 */
public class LensZoomFragment extends BaseControlFragment implements PowerListener {
    private ImageButton testPatternButton = null;
    private ImageButton lensPositionButton = null;
    private ImageButton lensMemoryLoadButton = null;
    private ImageButton lensMemorySaveButton = null;
    private ControlButton zoomTeleButton = null;
    private ControlButton zoomWideButton = null;
    /**
     * Shows entries for the zoom ids; immediate failures come from sendControlWithParam and later
     * ones come from onStatusE.
     */
    private ControlResultView resultView = null;
    /**
     * Set in onCreateView; all view lookups depend on it, so setupViews must follow the inflate.
     */
    private View rootView = null;

    /**
     * Set from the context in onAttach and cleared in onDetach; the click listeners ignore clicks while it is
     * null.
     */
    private ActionEventListener callback = null;

    /**
     * Only these two ids are listed in resultView; the joystick's LensZoom4Rail failures still
     * reach showResult.
     */
    private ProjectorControlId[] zoomIds = {
            ProjectorControlId.LensZoomTele,
            ProjectorControlId.LensZoomWide
    };

    /**
     * Each click listener calls the inherited cancelCommand first and ignores the click while
     * callback is null.
     */
    View.OnClickListener testPatternClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != callback) {
                cancelCommand();
                callback.onTestPatternRequested();
            }
        }
    };
    View.OnClickListener lensPositionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != callback) {
                cancelCommand();
                callback.onLensPositionRequested();
            }
        }
    };
    View.OnClickListener lensMemoryLoadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != callback) {
                cancelCommand();
                callback.onLensMemoryLoadDeleteRequested();
            }
        }
    };
    View.OnClickListener lensMemorySaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != callback) {
                cancelCommand();
                callback.onLensMemorySaveRequested();
            }
        }
    };

    /**
     * Only onEnd sends a command, and the data argument is ignored.
     */
    private StateListener zoomTeleListener = new StateListener() {
        @Override
        public void onStart(Object data) {
        }

        @Override
        public void onEnd(Object data) {
            sendControl(ProjectorControlId.LensZoomTele);
        }
    };
    private StateListener zoomWideListener = new StateListener() {
        @Override
        public void onStart(Object data) {
        }

        @Override
        public void onEnd(Object data) {
            sendControl(ProjectorControlId.LensZoomWide);
        }
    };

    /**
     * findViews must run first, because the later steps dereference the fields it assigns.
     */
    private void setupViews() {
        findViews();
        bindListeners();
        setupResultView();
    }

    /**
     * A null parameter means the command carries no data, as with the tele and wide buttons.
     */
    private void sendControl(ProjectorControlId id) {
        sendControlWithParam(id, null);
    }

    /**
     * The command is sent to all selected projector ids. Success and the two "same process already
     * queued or running" codes are not shown, so a repeated tele press that returns
     * AlreadyQueuingProjectorSameProcess shows nothing, while any other code is shown against the
     * sent id.
     */
    private void sendControlWithParam(ProjectorControlId id, Object param) {
        ErrorId result =
                ControlDispatcher.getInstance().startProcessesWithData(
                        ProjectorInfoManager.getInstance().getSelectedIds(),
                        id,
                        param
                );
        if (ErrorId.Success != result
                && ErrorId.AlreadyQueuingProjectorSameProcess != result
                && ErrorId.AlreadyRunningProjectorSameProcess != result) {
            resultView.showResult(id, result);
        }
    }

    /**
     * A mismatched view type throws ClassCastException at these casts.
     */
    private void findViews() {
        testPatternButton = (ImageButton) rootView.findViewById(R.id.TestPatternImageButton);
        lensPositionButton = (ImageButton) rootView.findViewById(R.id.LensPositionImageButton);
        lensMemoryLoadButton = (ImageButton) rootView.findViewById(R.id.LensMemoryLoadDeleteImageButton);
        lensMemorySaveButton = (ImageButton) rootView.findViewById(R.id.LensMemorySaveImageButton);

        zoomTeleButton = (ControlButton) rootView.findViewById(R.id.ZoomTeleImageButton);
        zoomWideButton = (ControlButton) rootView.findViewById(R.id.ZoomWideImageButton);

        resultView = (ControlResultView) rootView.findViewById(R.id.ControlResultView);
    }

    /**
     * Clears old entries and then lists the tele and wide ids, using the activity as context.
     */
    private void setupResultView() {
        resultView.clearResult();
        resultView.showResults(getActivity(), zoomIds);
    }

    /**
     * Nothing changes for a null or empty selection. A single id uses that model's capabilities,
     * and two or more ids use enableBasicControls.
     */
    private void updateButtonStates() {
        UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        if (null != ids && 0 < ids.length) {
            if (1 == ids.length) {
                applyModelInfo(ProjectorInfoManager.getInstance().getProjectorInfo(ids[0]));
            } else {
                enableBasicControls();
            }
        }
    }

    /**
     * With several projectors selected, lens position and memory are disabled, while the test
     * pattern, tele and wide stay enabled.
     */
    private void enableBasicControls() {
        testPatternButton.setEnabled(true);

        lensPositionButton.setEnabled(false);
        lensMemoryLoadButton.setEnabled(false);
        lensMemorySaveButton.setEnabled(false);

        zoomTeleButton.setEnabled(true);
        zoomWideButton.setEnabled(true);
    }

    /**
     * Each button follows valid() of its ModelInfo entry; load and save both read getLensMemory
     * and so always share the same state.
     */
    private void applyModelInfo(ProjectorInfo projectorInfo) {
        ModelInfo info = projectorInfo.getModelInfo();

        testPatternButton.setEnabled(info.getLensZoomTestPatternWindow().valid());

        lensPositionButton.setEnabled(info.getLensPosition().valid());
        lensMemoryLoadButton.setEnabled(info.getLensMemory().valid());
        lensMemorySaveButton.setEnabled(info.getLensMemory().valid());

        zoomTeleButton.setEnabled(info.getLensZoomTele().valid());
        zoomWideButton.setEnabled(info.getLensZoomWide().valid());
    }

    private void bindListeners() {
        testPatternButton.setOnClickListener(testPatternClickListener);
        lensPositionButton.setOnClickListener(lensPositionClickListener);
        lensMemoryLoadButton.setOnClickListener(lensMemoryLoadClickListener);
        lensMemorySaveButton.setOnClickListener(lensMemorySaveClickListener);

        zoomTeleButton.setControlButtonControlledListener(zoomTeleListener);
        zoomWideButton.setControlButtonControlledListener(zoomWideListener);

        // Gives the inherited speedImageView its view from this layout before the joystick calls
        // updateSpeedIcon.
        speedImageView = (ImageView) rootView.findViewById(R.id.img_speed);

        JoystickView joystickView = (JoystickView) rootView.findViewById(R.id.joystick);
        // The joystick is optional, so a layout without one relies on the tele and wide buttons
        // alone.
        if (null != joystickView) {
            // Only the vertical axis is used: positions -3..3 select wide/tele and speed; 0 stops the repeated command.
            joystickView.setListener(new JoystickView.JoystickListener() {
                @Override
                public void onPressed() {
                }

                @Override
                public void onReleased() {
                }

                // updateSpeedIcon runs for every position before the switch. A positive value
                // sends the TALE parameters and a negative value sends WIDE, with the magnitude as
                // the step, so -3 repeats WIDE3. A value outside -3..3 updates only the icon.
                @Override
                public void onVerticalChanged(int pos) {
                    updateSpeedIcon(pos);
                    switch (pos) {
                        case 3:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensZoom4Rail, ControlLensZoom4RailOperation.Param.TALE3);
                                }
                            });
                            break;

                        case 2:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensZoom4Rail, ControlLensZoom4RailOperation.Param.TALE2);
                                }
                            });
                            break;

                        case 1:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensZoom4Rail, ControlLensZoom4RailOperation.Param.TALE1);
                                }
                            });
                            break;

                        case 0:
                            stopRepeat();
                            break;

                        case -1:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensZoom4Rail, ControlLensZoom4RailOperation.Param.WIDE1);
                                }
                            });
                            break;

                        case -2:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensZoom4Rail, ControlLensZoom4RailOperation.Param.WIDE2);
                                }
                            });
                            break;

                        case -3:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensZoom4Rail, ControlLensZoom4RailOperation.Param.WIDE3);
                                }
                            });
                            break;
                    }
                }

                // Horizontal movement is ignored, so sideways motion neither starts nor stops a
                // repeat.
                @Override
                public void onHorizontalChanged(int pos) {
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the context does not implement ActionEventListener.
        callback = (ActionEventListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The chosen layout must contain every view that findViews casts, because setupViews runs
     * right after inflating.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(isAllLensRailControlled() ?
                R.layout.fragment_lens_zoom_rq25k : R.layout.fragment_lens_zoom, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Clearing callback makes any later clicks do nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Dereferences the buttons and resultView without a null check, so it depends on onCreateView
     * having run.
     */
    @Override
    public void onPause() {
        super.onPause();

        // cancelRepeat is called only on the two ControlButtons; the joystick's repeats go through
        // the inherited startRepeat and stopRepeat.
        zoomTeleButton.cancelRepeat();
        zoomWideButton.cancelRepeat();

        // Balances the addProcessListener call in onResume, so results are not delivered to a view that
        // is no longer shown.
        ControlDispatcher.getInstance().removeProcessListener(this);
        resultView.clearResult();
    }

    /**
     * Enablement is computed again from the current selection on each resume, and the view is
     * cleared before the fragment registers so that later results stay visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateButtonStates();
        resultView.clearResult();
        ControlDispatcher.getInstance().addProcessListener(this);
    }

    /**
     * The result is posted to the main looper so that resultView is updated only on the main
     * thread, using the control id that the result itself carries.
     */
    @Override
    public void onStatusE(final ProjectorControlResult result) {
        Handler handler = new Handler(getActivity().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                resultView.showResult(result.getControlId(), result.getErrorId());
            }
        });
    }
}
