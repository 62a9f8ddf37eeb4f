/*
 * Drives the lens-focus screen, sending focus commands to every selected projector and showing any
 * failures in a result view. onCreateView picks one of two layouts depending on
 * isAllLensRailControlled, then finds the views, wires their listeners and primes the result view.
 * Three inputs lead to sendControlCommand: the far/near buttons, the joystick, and the
 * dispatcher's status callbacks. The joystick is only wired when the inflated layout contains one.
 * onResume enables buttons from the selected projector's model info and registers this fragment
 * with ControlDispatcher. onPause cancels button repeats and unregisters it, so results arrive
 * only while the fragment is resumed.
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
import com.zennolor.controlpj.controller.process.controloperation.ControlLensFocus4RailOperation;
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
 * Lens focus fragment.
 */
public class LensFocusFragment extends BaseControlFragment implements PowerListener {
    /**
     * Enabled from the model's test-pattern capability when one projector is selected, and always
     * enabled when several are.
     */
    private ImageButton testPatternButton = null; // ImageButton control
    private ImageButton lensPositionButton = null; // ImageButton control
    /**
     * Opens memory load/delete. It shares the lens-memory capability flag with memorySaveButton,
     * so the two are always enabled together.
     */
    private ImageButton memoryLoadDeleteButton = null; // ImageButton
    // control
    private ImageButton memorySaveButton = null; // ImageButton control
    private ImageButton autoFocusButton = null; // ImageButton control
    /**
     * Press-and-release button that sends LensFocusFar when released, through
     * focusFarControlledListener.
     */
    private ControlButton focusFarButton = null; // ControlButton control
    private ControlButton focusNearButton = null; // ControlButton control
    /**
     * Lists the outcome per control id for the ids in focusControlIds. It is cleared on every
     * pause and resume.
     */
    private ControlResultView controlResultView = null; // ControlResultView
    // View

    private View rootView = null; // View handle

    // GroupEventListener
    private GroupEventListener listener = null; // click listener of
    // Submenu button
    private Context context = null;
    /**
     * Control ids whose result rows initResultView sets up. Joystick commands use LensFocus4Rail,
     * which is not in this list.
     */
    private ProjectorControlId[] focusControlIds = {ProjectorControlId.LensFocusFar,
            ProjectorControlId.LensFocusNear};

    /**
     * Set up views.
     */
    private void setupViews() {
        // Views must be found before bindListeners and initResultView run, because both
        // dereference the fields that findViews fills.
        findViews();
        bindListeners();
        initResultView();
    }

    /**
     * Send focus control command.
     *
     * @param controlId control id
     */
    private void sendFocusControl(ProjectorControlId controlId) {
        // Passes a null parameter because the far/near ids carry no extra data.
        sendControlCommand(controlId, null);
    }

    /**
     * Sends one command, with an optional parameter, to all projectors currently selected in
     * ProjectorInfoManager.
     */
    private void sendControlCommand(ProjectorControlId controlId, Object param) {
        ControlDispatcher dispatcher = ControlDispatcher.getInstance();
        ErrorId errorId = dispatcher.startProcessesWithData(
                ProjectorInfoManager.getInstance().getSelectedIds(),
                controlId, param);
        // Success and "same process already queued or running" are not shown here, so repeated
        // presses while a command is pending stay silent. Every other error is displayed at once.
        // Outcomes reported later arrive through onStatusE.
        if (ErrorId.Success != errorId
                && ErrorId.AlreadyQueuingProjectorSameProcess != errorId
                && ErrorId.AlreadyRunningProjectorSameProcess != errorId) {
            controlResultView.showResult(controlId, errorId);
        }
    }

    /**
     * Find the views.
     */
    private void findViews() {
        // The casts assume the inflated layout declares these ids with these view types; a
        // mismatch throws ClassCastException.
        testPatternButton = (ImageButton) rootView.findViewById(R.id.TestPatternImageButton);
        lensPositionButton = (ImageButton) rootView.findViewById(R.id.LensPositionImageButton);
        memoryLoadDeleteButton = (ImageButton) rootView
                .findViewById(R.id.LensMemoryLoadDeleteImageButton);
        memorySaveButton = (ImageButton) rootView.findViewById(R.id.LensMemorySaveImageButton);
        autoFocusButton = (ImageButton) rootView.findViewById(R.id.AutoFocusImageButton);
        focusFarButton = (ControlButton) rootView.findViewById(R.id.FocusFarImageButton);
        focusNearButton = (ControlButton) rootView.findViewById(R.id.FocusNearImageButton);
        controlResultView = (ControlResultView) rootView.findViewById(R.id.ControlResultView);
    }

    /**
     * Clears stale entries first, then lays out rows for the far/near control ids.
     */
    private void initResultView() {
        controlResultView.clearResult();
        controlResultView.showResults(getActivity(), focusControlIds);
    }

    /**
     * Update button states.
     */
    private void updateButtonStates() {
        // With no selection, the method returns early and the buttons keep their layout defaults.
        // With exactly one projector, its model capabilities decide each button. With several, a
        // fixed default set is used.
        ProjectorInfoManager projectorInfoManager = ProjectorInfoManager.
                getInstance();
        UUID[] selectedUuids = projectorInfoManager.getSelectedIds();
        if ((null == selectedUuids) || (0 >= selectedUuids.length)) {
            return;
        }
        if (1 == selectedUuids.length) {
            applyModelInfo(projectorInfoManager.getProjectorInfo(selectedUuids[0]));
        } else {
            enableDefaultButtons();
        }
    }

    /**
     * Enable default value.
     */
    private void enableDefaultButtons() {
        // Default set for several projectors: test pattern and the far/near buttons stay usable,
        // and model-specific features are disabled.
        testPatternButton.setEnabled(true);
        lensPositionButton.setEnabled(false);
        memoryLoadDeleteButton.setEnabled(false);
        memorySaveButton.setEnabled(false);
        autoFocusButton.setEnabled(false);
        focusFarButton.setEnabled(true);
        focusNearButton.setEnabled(true);
    }

    /**
     * @param info projector information
     */
    private void applyModelInfo(ProjectorInfo info) {
        // Each button mirrors the matching capability's valid() flag for this model. For example,
        // a model with no lens memory disables both memory buttons.
        ModelInfo modifyInfo = info.getModelInfo();
        testPatternButton.setEnabled(modifyInfo.getLensFocusTestPatternWindow().valid());
        lensPositionButton.setEnabled(modifyInfo.getLensPosition().valid());
        memoryLoadDeleteButton.setEnabled(modifyInfo.getLensMemory().valid());
        memorySaveButton.setEnabled(modifyInfo.getLensMemory().valid());
        autoFocusButton.setEnabled(modifyInfo.getLensFocusAutoFocus().valid());
        focusFarButton.setEnabled(modifyInfo.getLensFocusFar().valid());
        focusNearButton.setEnabled(modifyInfo.getLensFocusNear().valid());
    }

    /**
     * Bind listeners.
     */
    private void bindListeners() {
        testPatternButton.setOnClickListener(testPatternClickListener);

        lensPositionButton.setOnClickListener(lensPositionClickListener);

        memoryLoadDeleteButton.setOnClickListener(memoryLoadDeleteClickListener);

        memorySaveButton.setOnClickListener(memorySaveClickListener);

        autoFocusButton.setOnClickListener(autoFocusClickListener);

        // Far/near use a state listener rather than a click listener, so the command fires when
        // the press ends.
        focusFarButton.setControlButtonControlledListener(focusFarControlledListener);
        focusNearButton.setControlButtonControlledListener(focusNearControlledListener);

        // speedImageView is looked up in the same root view, so it depends on the inflated layout
        // providing img_speed.
        speedImageView = (ImageView) rootView.findViewById(R.id.img_speed);

        JoystickView joystickView = (JoystickView) rootView.findViewById(R.id.joystick);

        // Only the layout chosen when isAllLensRailControlled is true is expected to contain a
        // joystick, so the null check lets the plain layout skip this wiring.
        if (null != joystickView) {
            joystickView.setListener(new JoystickView.JoystickListener() {
                @Override
                public void onHorizontalChanged(int state) {
                    // NOP
                }

                @Override
                public void onPressed() {
                    //NOP
                }

                @Override
                public void onReleased() {
                    //NOP
                }

                @Override
                public void onVerticalChanged(int state) {
                    // The speed icon is updated for every state, including values the switch below
                    // does not handle.
                    updateSpeedIcon(state);
                    // Vertical state -3..3: the sign picks direction (negative is near, positive
                    // is far) and the magnitude picks the step. For example, -2 repeats
                    // LensFocus4Rail with NEAR2 and 3 repeats it with FAR3. 0 stops the
                    // repetition, and any other value changes only the icon.
                    switch (state) {
                        case -3:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlCommand(ProjectorControlId.LensFocus4Rail, ControlLensFocus4RailOperation.Param.NEAR3);
                                }
                            });
                            break;
                        case -2:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlCommand(ProjectorControlId.LensFocus4Rail, ControlLensFocus4RailOperation.Param.NEAR2);
                                }
                            });
                            break;
                        case -1:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlCommand(ProjectorControlId.LensFocus4Rail, ControlLensFocus4RailOperation.Param.NEAR1);
                                }
                            });
                            break;
                        case 0:
                            stopRepeat();
                            break;
                        case 1:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlCommand(ProjectorControlId.LensFocus4Rail, ControlLensFocus4RailOperation.Param.FAR1);
                                }
                            });
                            break;
                        case 2:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlCommand(ProjectorControlId.LensFocus4Rail, ControlLensFocus4RailOperation.Param.FAR2);
                                }
                            });
                            break;
                        case 3:
                            startRepeat(new Runnable() {
                                @Override
                                public void run() {
                                    sendControlCommand(ProjectorControlId.LensFocus4Rail, ControlLensFocus4RailOperation.Param.FAR3);
                                }
                            });
                            break;
                    }
                }
            });
        }
    }

    /**
     * Judgment about focus far button.
     */
    private StateListener focusFarControlledListener = new StateListener() {
        // Nothing is sent on press; the far command is sent once in onEnd.
        @Override
        public void onStart(Object tag) {
            //NOP
        }

        @Override
        public void onEnd(Object tag) {
            sendFocusControl(ProjectorControlId.LensFocusFar);
        }
    };

    /**
     * Judgment about focus near button.
     */
    private StateListener focusNearControlledListener = new StateListener() {
        @Override
        public void onStart(Object tag) {
            //NOP
        }

        @Override
        public void onEnd(Object tag) {
            sendFocusControl(ProjectorControlId.LensFocusNear);
        }
    };

    /**
     * Listener of test pattern image button.
     */
    View.OnClickListener testPatternClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // listener is null after onDetach, so clicks that arrive then are ignored.
            if (null == listener) {
                return;
            }
            // Pending commands are cancelled before the host activity switches to another screen.
            cancelCommand();
            listener.onTestPatternRequested();
        }
    };

    /**
     * Listener of lens position image button.
     */
    View.OnClickListener lensPositionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null == listener) {
                return;
            }
            cancelCommand();
            listener.onLensPositionRequested();
        }
    };

    /**
     * Listener of memory load and delete image button.
     */
    View.OnClickListener memoryLoadDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null == listener) {
                return;
            }
            cancelCommand();
            listener.onLensMemoryLoadDeleteRequested();
        }
    };

    /**
     * Listener of memory save image button.
     */
    View.OnClickListener memorySaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null == listener) {
                return;
            }
            cancelCommand();
            listener.onLensMemorySaveRequested();
        }
    };

    /**
     * Listener of auto focus button.
     */
    View.OnClickListener autoFocusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null == listener) {
                return;
            }
            cancelCommand();
            listener.onAutoFocusRequested();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GroupEventListener; otherwise the cast throws
        // ClassCastException on attach.
        listener = (GroupEventListener) context;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is fixed at view creation. LensFragment recreates this fragment when the
        // rail-control state changes so that the other layout is used.
        int res = isAllLensRailControlled() ? R.layout.fragment_lens_focus_rq25k : R.layout.fragment_lens_focus;
        rootView = inflater.inflate(res, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel repeat
        focusFarButton.cancelRepeat();
        focusNearButton.cancelRepeat();
        // Remove process listener
        ControlDispatcher.getInstance().removeProcessListener(this);

        controlResultView.clearResult();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Button states are recomputed on every resume because the selection or the projector info
        // may have changed while paused.
        updateButtonStates();
        controlResultView.clearResult();
        // Add process listener
        ControlDispatcher.getInstance().addProcessListener(this);
    }

    /**
     * Dispatcher callback carrying one control's result.
     */
    @Override
    public void onStatusE(final ProjectorControlResult result) {
        // The result view is updated through the main looper, since Android views may only be
        // touched on the UI thread, whatever thread delivered the callback.
        Handler mainHandler = new Handler(getActivity().getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                controlResultView.showResult(result.getControlId(), result.getErrorId());
            }
        };
        mainHandler.post(myRunnable);
    }
}
