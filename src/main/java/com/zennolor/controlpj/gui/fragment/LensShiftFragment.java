/*
 * Lets the user shift the lens of every selected projector, either with four direction
 * ControlButtons or, when the layout has one, with a joystick that has three speed steps in each
 * direction. onCreateView picks one of two layouts using the inherited isAllLensRailControlled,
 * then findViews, bindListeners and setupResultView run in that order against rootView. Each
 * command, whether from a button's onEnd or from a Runnable passed to the inherited startRepeat,
 * goes through sendControlWithParam to ControlDispatcher with the selected projector ids, and a
 * failure reported at once is shown in resultView. onResume sets which buttons are enabled and
 * registers this fragment with the dispatcher, and onStatusE posts each reported result to the
 * main thread until onPause unregisters it. The four secondary ImageButtons only pass the request
 * on to the ModeEventListener context.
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
import com.zennolor.controlpj.controller.process.controloperation.ControlLensShift4RailOperation;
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
 * The UI fragment to control lens shift.
 */
public class LensShiftFragment extends BaseControlFragment implements PowerListener {
    /**
     * The four ImageButton fields and the ControlButton fields must all exist in both layouts
     * chosen in onCreateView; findViews casts them and later code uses them without a null check.
     */
    private ImageButton testPatternButton = null;
    private ImageButton lensPositionButton = null;
    private ImageButton lensMemoryLoadButton = null;
    private ImageButton lensMemorySaveButton = null;
    private ControlButton shiftUpButton = null;
    private ControlButton shiftDownButton = null;
    private ControlButton shiftLeftButton = null;
    private ControlButton shiftRightButton = null;
    /**
     * Shows one result entry per control id; it is filled by immediate failures in
     * sendControlWithParam and by results that arrive through onStatusE.
     */
    private ControlResultView resultView = null;
    /**
     * Holds the view inflated in onCreateView; findViews and bindListeners look up every child in
     * it, so it must be set before setupViews runs.
     */
    private View rootView = null;

    /**
     * Set from the context in onAttach and cleared in onDetach; the click listeners check it for null, so
     * clicks after that do nothing.
     */
    private ModeEventListener callback = null;

    /**
     * Passed to resultView.showResults in setupResultView; the joystick's LensShift4Rail id is not
     * in this list, although its failures still go to showResult.
     */
    private ProjectorControlId[] controlIds = {
            ProjectorControlId.LensShiftUp,
            ProjectorControlId.LensShiftDown,
            ProjectorControlId.LensShiftLeft,
            ProjectorControlId.LensShiftRight
    };

    /**
     * Each of the four click listeners runs the inherited cancelCommand before calling the
     * callback, and does nothing at all while callback is null.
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
     * Sends nothing on onStart and ignores data in both callbacks; the up command is sent only
     * when the ControlButton reports onEnd.
     */
    private StateListener shiftUpListener = new StateListener() {
        @Override
        public void onStart(Object data) {
        }

        @Override
        public void onEnd(Object data) {
            sendControl(ProjectorControlId.LensShiftUp);
        }
    };
    private StateListener shiftDownListener = new StateListener() {
        @Override
        public void onStart(Object data) {
        }

        @Override
        public void onEnd(Object data) {
            sendControl(ProjectorControlId.LensShiftDown);
        }
    };
    private StateListener shiftLeftListener = new StateListener() {
        @Override
        public void onStart(Object data) {
        }

        @Override
        public void onEnd(Object data) {
            sendControl(ProjectorControlId.LensShiftLeft);
        }
    };
    private StateListener shiftRightListener = new StateListener() {
        @Override
        public void onStart(Object data) {
        }

        @Override
        public void onEnd(Object data) {
            sendControl(ProjectorControlId.LensShiftRight);
        }
    };

    /**
     * findViews must run first, because bindListeners and setupResultView dereference the fields
     * it assigns.
     */
    private void setupViews() {
        findViews();
        bindListeners();
        setupResultView();
    }

    /**
     * A null parameter marks a command without data, which is the case for the four direction
     * buttons.
     */
    private void sendControl(ProjectorControlId id) {
        sendControlWithParam(id, null);
    }

    /**
     * Sends the command to every projector id that ProjectorInfoManager reports as selected, and
     * returns no value to the caller.
     */
    private void sendControlWithParam(ProjectorControlId id, Object param) {
        ErrorId result =
                ControlDispatcher.getInstance().startProcessesWithData(
                        ProjectorInfoManager.getInstance().getSelectedIds(),
                        id,
                        param
                );
        // Success and the two "same process already queued or running" codes are not shown; only
        // other codes are. For example, a repeated up press that returns
        // AlreadyRunningProjectorSameProcess leaves resultView unchanged, while any other
        // non-success code is shown against LensShiftUp.
        if (ErrorId.Success != result
                && ErrorId.AlreadyQueuingProjectorSameProcess != result
                && ErrorId.AlreadyRunningProjectorSameProcess != result) {
            resultView.showResult(id, result);
        }
    }

    /**
     * A view whose type does not match its cast throws ClassCastException here, so the layout ids
     * must map to these exact view classes.
     */
    private void findViews() {
        testPatternButton = (ImageButton) rootView.findViewById(R.id.TestPatternImageButton);
        lensPositionButton = (ImageButton) rootView.findViewById(R.id.LensPositionImageButton);
        lensMemoryLoadButton = (ImageButton) rootView.findViewById(R.id.LensMemoryLoadDeleteImageButton);
        lensMemorySaveButton = (ImageButton) rootView.findViewById(R.id.LensMemorySaveImageButton);

        shiftUpButton = (ControlButton) rootView.findViewById(R.id.ShiftUpImageButton);
        shiftDownButton = (ControlButton) rootView.findViewById(R.id.ShiftDownImageButton);
        shiftLeftButton = (ControlButton) rootView.findViewById(R.id.ShiftLeftImageButton);
        shiftRightButton = (ControlButton) rootView.findViewById(R.id.ShiftRightImageButton);

        resultView = (ControlResultView) rootView.findViewById(R.id.ControlResultView);
    }

    /**
     * Clears any old entries before listing the four shift ids; getActivity() supplies the context
     * that showResults needs.
     */
    private void setupResultView() {
        resultView.clearResult();
        resultView.showResults(getActivity(), controlIds);
    }

    /**
     * A null or empty selection changes nothing, so the buttons keep their current state. Exactly
     * one selected id uses that projector's model capabilities, and two or more, say three
     * projectors, fall back to enableBasicControls.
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
     * With several projectors selected, lens position and both lens memory buttons are disabled,
     * while the test pattern and the four shift buttons stay enabled whatever the models support.
     */
    private void enableBasicControls() {
        testPatternButton.setEnabled(true);

        lensPositionButton.setEnabled(false);
        lensMemoryLoadButton.setEnabled(false);
        lensMemorySaveButton.setEnabled(false);

        shiftUpButton.setEnabled(true);
        shiftDownButton.setEnabled(true);
        shiftLeftButton.setEnabled(true);
        shiftRightButton.setEnabled(true);
    }

    /**
     * Each button follows valid() of the matching ModelInfo entry, and load and save share
     * getLensMemory, so both are always enabled or disabled together.
     */
    private void applyModelInfo(ProjectorInfo projectorInfo) {
        ModelInfo info = projectorInfo.getModelInfo();

        testPatternButton.setEnabled(info.getLensShiftTestPatternWindow().valid());

        lensPositionButton.setEnabled(info.getLensPosition().valid());
        lensMemoryLoadButton.setEnabled(info.getLensMemory().valid());
        lensMemorySaveButton.setEnabled(info.getLensMemory().valid());

        shiftUpButton.setEnabled(info.getLensShiftUp().valid());
        shiftDownButton.setEnabled(info.getLensShiftDown().valid());
        shiftLeftButton.setEnabled(info.getLensShiftLeft().valid());
        shiftRightButton.setEnabled(info.getLensShiftRight().valid());
    }

    private void bindListeners() {
        testPatternButton.setOnClickListener(testPatternClickListener);
        lensPositionButton.setOnClickListener(lensPositionClickListener);
        lensMemoryLoadButton.setOnClickListener(lensMemoryLoadClickListener);
        lensMemorySaveButton.setOnClickListener(lensMemorySaveClickListener);

        shiftUpButton.setControlButtonControlledListener(shiftUpListener);
        shiftDownButton.setControlButtonControlledListener(shiftDownListener);
        shiftLeftButton.setControlButtonControlledListener(shiftLeftListener);
        shiftRightButton.setControlButtonControlledListener(shiftRightListener);

        // Assigns the inherited speedImageView from this layout so that updateSpeedIcon, which the
        // joystick callbacks call, has the view to work on.
        speedImageView = (ImageView) rootView.findViewById(R.id.img_speed);

        JoystickView joystickView = (JoystickView) rootView.findViewById(R.id.joystick);
        // Only one of the two layouts needs to hold a joystick; when it is missing, the direction
        // buttons are the only way to shift the lens.
        if (null != joystickView) {
            // Joystick positions -3..3 select direction and speed; 0 stops the repeated command.
            joystickView.setListener(new JoystickView.JoystickListener() {
                // Pressing and releasing send nothing; commands start and stop only through
                // position changes.
                @Override
                public void onPressed() {
                }

                @Override
                public void onReleased() {
                }

                // updateSpeedIcon runs for every position, including 0, before the switch. A
                // positive value maps to UP and a negative value to DOWN, with the magnitude as
                // the step, so -2 starts a repeat that sends DOWN2. A value outside -3..3 matches
                // no case, so only the icon changes.
                @Override
                public void onVerticalChanged(int pos) {
                    updateSpeedIcon(pos);
                    switch (pos) {
                        case 3:
                            // Each repeated send goes through sendControlWithParam, so the same
                            // error filtering applies to every repetition.
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.UP3);
                                }
                            });
                            break;

                        case 2:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.UP2);
                                }
                            });
                            break;

                        case 1:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.UP1);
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
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.DOWN1);
                                }
                            });
                            break;

                        case -2:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.DOWN2);
                                }
                            });
                            break;

                        case -3:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.DOWN3);
                                }
                            });
                            break;
                    }
                }

                // Mirrors the vertical mapping, with positive values sending RIGHT1..RIGHT3 and
                // negative values sending LEFT1..LEFT3; for example, 3 starts a repeat of RIGHT3.
                @Override
                public void onHorizontalChanged(int pos) {
                    updateSpeedIcon(pos);
                    switch (pos) {
                        case 3:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.RIGHT3);
                                }
                            });
                            break;

                        case 2:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.RIGHT2);
                                }
                            });
                            break;

                        case 1:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.RIGHT1);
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
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.LEFT1);
                                }
                            });
                            break;

                        case -2:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.LEFT2);
                                }
                            });
                            break;

                        case -3:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlWithParam(ProjectorControlId.LensShift4Rail, ControlLensShift4RailOperation.Param.LEFT3);
                                }
                            });
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the context does not implement ModeEventListener.
        callback = (ModeEventListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * isAllLensRailControlled picks the rq25k layout when it is true and the plain layout
     * otherwise, and setupViews runs at once on the result, so every view field is set before
     * onResume uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(isAllLensRailControlled() ?
                R.layout.fragment_lens_shift_rq25k : R.layout.fragment_lens_shift, container, false);
        setupViews();
        return rootView;
    }

    /**
     * After this point the click listeners see a null callback and ignore clicks.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * onPause relies on onCreateView having run, because it dereferences the buttons and
     * resultView without a null check.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Calls cancelRepeat on each of the four ControlButtons; the joystick's repeat is started
        // and stopped only through the inherited startRepeat and stopRepeat.
        shiftUpButton.cancelRepeat();
        shiftDownButton.cancelRepeat();
        shiftLeftButton.cancelRepeat();
        shiftRightButton.cancelRepeat();

        // Balances the addProcessListener call in onResume; without it, results would keep arriving at a
        // view that is no longer shown.
        ControlDispatcher.getInstance().removeProcessListener(this);
        resultView.clearResult();
    }

    /**
     * Button enablement is computed again from the current selection on every resume. The result
     * view is cleared before the fragment registers, so results that arrive later are not wiped
     * out.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateButtonStates();
        resultView.clearResult();
        ControlDispatcher.getInstance().addProcessListener(this);
    }

    /**
     * A new Handler on the activity's main looper posts the update, so resultView is touched only
     * on the main thread. The result's own control id is used, so results for ids outside
     * controlIds are passed to showResult as well.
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
