/*
 * Shows the lens settings of the one selected projector and sends lens-type, lens home position
 * and lens calibration commands to it. onCreate checks the projector information and then runs
 * setupScreen, which binds views and listeners and enables each control from the model's
 * capabilities. onResume registers this activity with ControlDispatcher and ProjectorInfoManager,
 * shows the cached lens info and, on the first resume only, asks for fresh lens info; onPause
 * unregisters both. Replies come back through onStatusD for lens info and onStatusE for command
 * results, and both are posted to the main looper before views change. The buttons act on
 * ACTION_DOWN and send a command only when exactly one projector is selected.
 */
package com.zennolor.controlpj.gui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.GeometryStatusListener;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.LensTypeManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlResult;
import com.zennolor.controlpj.data.result.ProjectorInfoUpdateResult;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.customcontrol.SelectListButton;
import com.zennolor.controlpj.gui.customcontrol.SelectionListener;
import com.zennolor.controlpj.gui.customview.ControlResultView;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

import java.util.UUID;

/**
 *  Lens Configuration
 */
public class LensConfigActivity extends ProjectorCheckActivity implements NavigationViewListener, SelectionListener, PowerListener, GeometryStatusListener {
    /**
     * These view fields stay null until bindViews runs from setupScreen, which onCreate skips when
     * checkProjectorInfo fails.
     */
    private NavigationView navigationView  = null;
    private TextView       titleTextView   = null;
    private TextView       lensTypeTextView          = null;
    private SelectListButton lensTypeSelectListButton = null;
    private ImageButton    setLensTypeButton          = null;
    private ImageButton    lensHomePositionButton   = null;
    private ImageButton    lensCalibrationButton    = null;

    /**
     * Holds one result row per id in lensControlIds; it is cleared on every resume and pause, so
     * results from an earlier visit never carry over.
     */
    private ControlResultView controlResultView = null;

    // Lens control information
    private ProjectorControlId[] lensControlIds = new ProjectorControlId[]{
            ProjectorControlId.lensType,
            ProjectorControlId.lensHomePosition,
            ProjectorControlId.lensCalibrationAll
    };

    // Initialize flag
    private boolean firstResume = true;

    /**
     * Setup screen
     */
    private void setupScreen(){
        // Bind views
        bindViews();

        // Bind listeners
        bindListeners();

        // Initialize controls
        initControls();

        // Update UI from selected model information.
        updateModelInfo();
    }

    /**
     * Bind views
     */
    private void bindViews(){
        // Each cast relies on the ids existing in activity_lens_config, which onCreate sets as the
        // content view before setupScreen runs.
        navigationView = (NavigationView) findViewById(R.id.NavigationView);
        titleTextView  = (TextView) findViewById(R.id.TitleTextView);
        lensTypeTextView = (TextView) findViewById(R.id.LensTypeTextView);
        lensTypeSelectListButton = (SelectListButton) findViewById(R.id.LensTypeSelectListButton);
        setLensTypeButton     = (ImageButton) findViewById(R.id.SetLensTypeImageButton);
        lensHomePositionButton = (ImageButton) findViewById(R.id.LensHomePositionImageButton);
        lensCalibrationButton = (ImageButton) findViewById(R.id.LensCalibratioinImageButton);
        controlResultView = (ControlResultView) findViewById(R.id.ControlResultView);
    }

    /**
     * Initialize controls
     */
    private void initControls(){
        // Starts blank; showLensInfo fills the text once lens info is known, either cached on
        // resume or fetched by requestLensInfo.
        lensTypeSelectListButton.setText("");
        controlResultView.clearResult();
        // Creates rows for the lens type, home position and calibration ids, so later showResult
        // calls for these ids have a row to update.
        controlResultView.showResults(this, lensControlIds);

        NavigationTitles.updateNavigationTitle(this,this.navigationView);
    }

    /**
     * Bind listeners
     */
    private void bindListeners(){
        // Navigation view and list control view
        this.navigationView.setNavigationViewListener(this);
        // Makes onSelectionChanged receive list picks; a pick only stores the value and sends
        // nothing until the set button is pressed.
        this.lensTypeSelectListButton.setListener(this);

        // Touch listeners are used instead of click listeners, so each command starts on
        // finger-down; each returns false so the button still gets the rest of the gesture.
        this.setLensTypeButton.setOnTouchListener(setLensTypeTouchListener);
        this.lensHomePositionButton.setOnTouchListener(this.lensHomePositionTouchListener);
        this.lensCalibrationButton.setOnTouchListener(this.lensCalibrationTouchListener);
    }

    /**
     * Show lens information on the screen.
     *
     * @param errorId result error
     * @param projectorInfo target projector information
     */
    private void showLensInfo(ErrorId errorId, ProjectorInfo projectorInfo){
        // Show the result.
        this.controlResultView.setResult(errorId);

        // Lens type takes priority over part number; the part number is shown only when the type
        // is null.
        final String lensType       = projectorInfo.getLensType();
        final String lensPartNumber = projectorInfo.getLensPartNumber();

        // Three cases: both null blanks the list and disables the label; a type shows its display
        // string and returns early; only a part number shows it raw and falls through to disable
        // the list and set button.
        if (null == lensType && null == lensPartNumber) {
            this.lensTypeTextView.setEnabled(false);
            this.lensTypeSelectListButton.setText("");
        }else if (null != lensType) {
            // Update lens information.
            this.lensTypeSelectListButton.setText(LensTypeManager.getInstance().toDisplayString(projectorInfo.getModelInfo(), lensType));
            // Update the model information.
            this.updateModelInfo();

            // Check lens type value.
            if ("99999".equals(lensType)) {
                // Must come after updateModelInfo, which may have re-enabled the set button from
                // model capabilities; with lensType "99999" the list stays usable but the set
                // button ends disabled.
                this.setLensTypeButton.setEnabled(false);
            }
            // Returning here skips the final disabling, so with a known type the list keeps the
            // enabled state that applyModelCapabilities gave it.
            return;
        }else{
            // Update lens information.
            this.lensTypeSelectListButton.setText(lensPartNumber);
            // Update the model information.
            this.updateModelInfo();
        }

        // Disable controls.
        this.lensTypeSelectListButton.setEnabled(false);
        // Reached both when no lens info exists and when only a part number is known; a part
        // number alone cannot be sent back as a type.
        this.setLensTypeButton.setEnabled(false);
    }

    /**
     * Update UI from selected model information.
     */
    private void updateModelInfo(){
        // Get current selected ids.
        final UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        // With no selection nothing is changed; with more than one selected the capabilities are
        // also left as they are, since only a single projector's model is applied.
        if(ids.length <= 0) {
            return;
        }
        if(1 == ids.length){
            // Get projector information.
            final ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(ids[0]);
            // Update UI.
            applyModelCapabilities(projectorInfo);
        }
    }

    /**
     * Apply capabilities.
     *
     * @param projectorInfo projector information.
     */
    private void applyModelCapabilities(ProjectorInfo projectorInfo){
        // Every enable state below depends only on this model information, not on the current lens
        // values.
        final ModelInfo modelParameterInfo = projectorInfo.getModelInfo();

        // Lens type values
        this.lensTypeSelectListButton.setSelectList(LensTypeManager.getInstance().getSelectList(modelParameterInfo));
        // Get
        this.lensTypeTextView.setEnabled(modelParameterInfo.getLensConfigGetType().valid() || modelParameterInfo.getLensConfigGetHinban().valid());
        // The label and the list follow the same rule: enabled if the model supports either
        // reading the lens type or reading the Hinban value.
        this.lensTypeSelectListButton.setEnabled(modelParameterInfo.getLensConfigGetType().valid() || modelParameterInfo.getLensConfigGetHinban().valid());
        // Set
        this.setLensTypeButton.setEnabled(modelParameterInfo.getLensConfigSetType().valid());
        // Lens home position
        this.lensHomePositionButton.setEnabled(modelParameterInfo.getLensConfigHomePosition().valid());
        // Lens calibration
        this.lensCalibrationButton.setEnabled(modelParameterInfo.getLensConfigCalibration().valid());

    }

    /**
     * Request lens information for updating.
     */
    private void requestLensInfo(){
        // Get selected ids.
        final UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        // A null or empty selection means there is no projector to query, so no progress dialog is
        // shown.
        if (ids == null || ids.length <= 0) {
            return;
        }
        if (1 == ids.length) {
            // Show progress.
            ProgressDialogs.getInstance().showProgress(this);

            // Request lens information.
            final UUID projectorId = ids[0];
            // Only queues the request; on Success the progress dialog stays up until onStatusD
            // dismisses it.
            ErrorId errorId = ProjectorInfoManager.getInstance().lensTypeGet(projectorId);
            // On an immediate failure no onStatusD is awaited here, so the progress dialog must be
            // dismissed now or it would stay open.
            if (ErrorId.Success != errorId) {
                ProgressDialogs.getInstance().dismissAll();

                // A request already queued or running for the same projector is not shown as an
                // error; any other error is shown with the cached projector info.
                if(errorId != ErrorId.AlreadyQueuingProjectorSameProcess
                        && errorId != ErrorId.AlreadyRunningProjectorSameProcess) {
                    // Get the projector info
                    final ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(projectorId);
                    // Shows the error in the result view and redraws the list from the cached,
                    // possibly stale, info.
                    showLensInfo(errorId, projectorInfo);
                }
            }
        }
    }

    /****************************************************
     *      CONTROL LISTENER
     ****************************************************/

    /**
     * Called when the lens information was got.
     */
    @Override
    public void onStatusD(final ProjectorInfoUpdateResult result) {
        // Dismiss progress.
        ProgressDialogs.getInstance().dismissAll();

        // Get current selected ids.
        final UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        // Lens info can only have been requested with a selection, so an empty one is treated as
        // an internal error rather than ignored.
        if (ids == null || ids.length <= 0) {
            throw new InternalError("onLensTypeGetProcessFinished");
        }
        if (1 == ids.length) {
            // Update controls.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the main looper because the callback thread is not guaranteed to
                    // be the UI thread, and showLensInfo changes views.
                    showLensInfo(result.getErrorId(), result.getProjectorInfo());
                }
            });
        }
    }

    /**
     * Shows the result of a lens control process.
     *
     * @param result control result
     */
    @Override
    public void onStatusE(final ProjectorControlResult result) {
        // Command results are posted to the UI thread the same way before the result row is
        // updated.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Updates the row matching the command's control id, one of the three created in
                // initControls.
                controlResultView.showResult(result.getControlId(), result.getErrorId());
            }
        });
    }

    /****************************************************
     *      VALUE CHANGE LISTENER
     ****************************************************/

    /**
     * Called when list values was changed.
     *
     * @param sender target control's instance
     * @param id list id
     * @param value selected value
     */
    @Override
    public void onSelectionChanged(Object sender, String id, String value) {
        // Update the model information.
        updateModelInfo();

        // Get selected ids.
        final UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        // A change can only come from the list, which is filled only when a projector is selected,
        // so an empty selection throws.
        if (ids == null || ids.length <= 0) {
            throw new InternalError("onValueSelected");
        }

        if (1 == ids.length) {
            // Get projector information.
            final ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(ids[0]);

            // Set the value for transfer.
            final String parameter = LensTypeManager.getInstance().toParameter(projectorInfo.getModelInfo(), value);
            // Stores the parameter form of the picked display value in the cached projector info;
            // nothing is sent here, as the set button reads the list text again.
            projectorInfo.setLensType(parameter);
        }
    }

    @Override
    public void onBackRequested() {
        // finish comes before the transition override so that the slide-down animation replaces
        // the default close animation.
        finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
    }

    /**
     * The right navigation button has no action on this screen.
     */
    @Override
    public void onRightButtonClicked() {
        // nop
    }

    /****************************************************
     *                   OVERRIDES
     ****************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupScreen so bindViews can find the views; if the check
        // fails, setup is skipped.
        setContentView(R.layout.activity_lens_config);

        // Check the validity of the projector information.
        if(!checkProjectorInfo()) { return; }

        // Setup screen.
        this.setupScreen();
    }

    @Override
    protected void onPause() {
        // Removes exactly the two listeners added in onResume, so a paused activity gets no lens
        // or command callbacks.
        super.onPause();

        //Removes listeners
        ControlDispatcher.getInstance().removeProcessListener(this);
        // Without this removal ProjectorInfoManager would keep calling onStatusD on a hidden
        // activity.
        ProjectorInfoManager.getInstance().removeLensTypeListener(this);

        // Clear the control information
        this.controlResultView.clearResult();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears old rows before listeners are added, so only results that arrive during this
        // visit are shown.
        this.controlResultView.clearResult();

        //Adds listeners
        ControlDispatcher.getInstance().addProcessListener(this);
        // Registered before requestLensInfo below, so the reply to the first request reaches
        // onStatusD.
        ProjectorInfoManager.getInstance().addLensTypeListener(this);

        // Get current selected ids.
        final UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        if (ids == null || ids.length <= 0) {
            // The activity cannot work without a selection, so resuming with none throws instead
            // of showing an empty screen.
            throw new InternalError("onResume");
        }

        if (1 == ids.length) {
            // Get projector information.
            final ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(ids[0]);

            // Display default projector information.
            showLensInfo(ErrorId.Success, projectorInfo);

            // The fresh request runs once per activity instance; later resumes only show the
            // cached info from showLensInfo above.
            if(firstResume){
                // Reset flag.
                firstResume = false;

                // Request lens information for updating.
                requestLensInfo();
            }
        }
    }

    /****************************************************
     *      EVENTS
     ****************************************************/

    /**
     * Touch listener for Set lens type button
     */
    View.OnTouchListener setLensTypeTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Only finger-down starts the command; move and up events fall through to return
            // false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Get current selected ids.
                final UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
                if (ids == null || ids.length <= 0) {
                    // Pressing set with an empty selection throws, while the home and calibration
                    // buttons return quietly in that case.
                    throw new InternalError("onLensPositionGetProcessFinished");
                }

                if (1 == ids.length) {
                    // Play click sound.
                    FeedbackPlayer.getInstance().playDefaultEffect();

                    final ControlDispatcher controlDispatcher = ControlDispatcher.getInstance();
                    final ProjectorInfoManager projectorInfoManager = ProjectorInfoManager.getInstance();

                    // Get selected value.
                    final ProjectorInfo projectorInfo = projectorInfoManager.getProjectorInfo(ids[0]);
                    // Sends what the list shows, turned back into a parameter, not the value
                    // stored by onSelectionChanged.
                    final String displayValue = lensTypeSelectListButton.getText();
                    final String parameter = LensTypeManager.getInstance().toParameter(projectorInfo.getModelInfo(), displayValue);

                    // Execute process.
                    final ProjectorControlId processId = ProjectorControlId.lensType;
                    // Uses the full selected-id array, which the check above limits to one
                    // projector.
                    final ErrorId errorId = controlDispatcher.startProcessesWithData(projectorInfoManager.getSelectedIds(), processId, parameter);
                    if(errorId != ErrorId.Success) {
                        // Duplicate requests for the same projector and process are ignored; any
                        // other failure is shown right away in the lens type row.
                        if (errorId != ErrorId.AlreadyQueuingProjectorSameProcess
                                && errorId != ErrorId.AlreadyRunningProjectorSameProcess) {
                            controlResultView.showResult(processId, errorId);
                        }
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the button's own press handling
            // still runs.
            return false;
        }
    };

    /**
     * Touch listener for Lens home position button
     */
    View.OnTouchListener lensHomePositionTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Get current selected ids.
                final UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
                if (ids == null || ids.length <= 0) {
                    // Unlike the set button, an empty selection here returns without error.
                    return false;
                }

                if (1 == ids.length) {
                    // Play click sound.
                    FeedbackPlayer.getInstance().playDefaultEffect();

                    // Show confirmation
                    ExportDialogs.showConfirm(LensConfigActivity.this,
                            R.string.activity_lens_config_Message_LensHomePositionExecute,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Execute process.
                                    final ProjectorControlId processId = ProjectorControlId.lensHomePosition;
                                    // Runs only when the confirmation is accepted, so the command
                                    // is never sent without the user saying yes.
                                    final ErrorId errorId = ControlDispatcher.getInstance().startProcesses(ProjectorInfoManager.getInstance().getSelectedIds(), processId);
                                    // The empty branch covers success and duplicate requests;
                                    // nothing is shown now, and later updates arrive through
                                    // onStatusE.
                                    if (ErrorId.Success == errorId ||
                                            ErrorId.AlreadyQueuingProjectorSameProcess == errorId ||
                                            ErrorId.AlreadyRunningProjectorSameProcess == errorId) {
                                    } else {
                                        controlResultView.showResult(processId, errorId);
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                // Cancelling closes the dialog and sends nothing.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
            }
            // Returns false in every path, so the touch is never consumed.
            return false;
        }
    };

    /**
     * Touch listener for Lens calibration button
     */
    View.OnTouchListener lensCalibrationTouchListener = new View.OnTouchListener() {
        // Follows the home position listener, but sends the calibration-all command after its own
        // confirmation text.
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Get current selected ids.
                final UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
                if (ids == null || ids.length <= 0) {
                    return false;
                }

                if (1 == ids.length) {
                    // Play click sound.
                    FeedbackPlayer.getInstance().playDefaultEffect();

                    // Show confirmation dialog.
                    ExportDialogs.showConfirm(LensConfigActivity.this,
                            R.string.activity_lens_config_Message_LensCalibrationExecute,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Execute process.
                                    final ProjectorControlId processId = ProjectorControlId.lensCalibrationAll;
                                    // Uses the same selected-id array as the check, sending
                                    // calibration to the one selected projector.
                                    final ErrorId errorId = ControlDispatcher.getInstance().startProcesses(ProjectorInfoManager.getInstance().getSelectedIds(), processId);
                                    if (ErrorId.Success == errorId ||
                                            ErrorId.AlreadyQueuingProjectorSameProcess == errorId ||
                                            ErrorId.AlreadyRunningProjectorSameProcess == errorId) {
                                    } else {
                                        // Only errors other than duplicates are shown immediately
                                        // in the calibration row.
                                        controlResultView.showResult(processId, errorId);
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                // Cancelling leaves the calibration row and the projector
                                // unchanged.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
            }
            // Not consuming the touch lets the button show its pressed state as usual.
            return false;
        }
    };

}
