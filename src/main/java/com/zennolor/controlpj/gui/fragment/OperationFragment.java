/*
 * Presents a remote-control pad whose menu, enter, default and four cursor buttons send control
 * commands to every projector currently selected in ProjectorInfoManager, through the
 * ControlDispatcher singleton. The menu, enter and default buttons fire on touch-down and read
 * their command from the view tag set in bindViews. The cursor buttons are ControlButton views
 * whose StateListener sends the matching command in onEnd. On resume the buttons are enabled from
 * the selected projector's model info and the fragment registers for dispatcher results, which
 * arrive in onStatusE and are posted to the main thread for display. onPause cancels cursor
 * repeats and unregisters.
 */
package com.zennolor.controlpj.gui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlResult;
import com.zennolor.controlpj.gui.customcontrol.ControlButton;
import com.zennolor.controlpj.gui.customcontrol.StateListener;
import com.zennolor.controlpj.gui.customview.ControlResultView;

import java.util.UUID;

@SuppressWarnings("WeakerAccess")
public class OperationFragment extends BaseControlFragment implements PowerListener {

  //==========================================
  // ##### Member
  //==========================================
  private ImageButton menuButton = null;
  private ImageButton enterButton = null;
  private ImageButton defaultButton = null;
  private ControlButton cursorUpButton = null;
  private ControlButton cursorDownButton = null;
  private ControlButton cursorLeftButton = null;
  private ControlButton cursorRightButton = null;
  private ControlResultView controlResultView = null;

  /**
   * Root of the inflated layout; bindViews searches it, so it must be set before setupViews runs
   * in onCreateView.
   */
  private View rootView = null;

  //==========================================
  // ##### Constant
  //==========================================
  private ProjectorControlId[] controlIds = {
      ProjectorControlId.Menu,
      ProjectorControlId.Enter,
      ProjectorControlId.Default,
      ProjectorControlId.CursorUp,
      ProjectorControlId.CursorDown,
      ProjectorControlId.CursorLeft,
      ProjectorControlId.CursorRight,
  };

  //==========================================
  // ##### Event
  //==========================================
  @SuppressLint("ClickableViewAccessibility")
  View.OnTouchListener touchListener = new View.OnTouchListener() {
    // Shared by the three ImageButtons only, each of which carries a ProjectorControlId tag.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
      // Only Down
      if (MotionEvent.ACTION_DOWN != event.getAction()) {
        // Move, up and cancel events are ignored, so one touch sends one command. Returning false
        // on every path leaves the event unconsumed, so the button's own press handling still
        // runs.
        return false;
      }

      sendCommandOnce();
      // The cast depends on the tags set in bindViews; a view without a ProjectorControlId tag
      // would make sendControl receive null or throw here.
      ProjectorControlId controlId = (ProjectorControlId) view.getTag();
      sendControl(controlId);
      return false;
    }
  };

  /**
   * Sends CursorUp only when the ControlButton reports onEnd; the tag argument is ignored and
   * onStart sends nothing. The other three cursor listeners follow the same pattern.
   */
  private StateListener cursorUpListener = new StateListener() {
    @Override
    public void onEnd(Object tag) {
      sendControl(ProjectorControlId.CursorUp);
    }

    @Override
    public void onStart(Object tag) {
      // Nothing
    }
  };

  private StateListener cursorDownListener = new StateListener() {
    @Override
    public void onEnd(Object tag) {
      sendControl(ProjectorControlId.CursorDown);
    }

    @Override
    public void onStart(Object tag) {
      // Nothing
    }
  };

  private StateListener cursorLeftListener = new StateListener() {
    @Override
    public void onEnd(Object tag) {
      sendControl(ProjectorControlId.CursorLeft);
    }

    @Override
    public void onStart(Object tag) {
      // Nothing
    }
  };

  private StateListener cursorRightListener = new StateListener() {
    @Override
    public void onEnd(Object tag) {
      sendControl(ProjectorControlId.CursorRight);
    }

    @Override
    public void onStart(Object tag) {
      // Nothing
    }
  };

  //=====================================================================
  // ##### Lifecycle method
  //=====================================================================
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  //=====================================================================
  // ##### view event method
  //=====================================================================
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_operation, container, false);
    setupViews();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    // With no projector selected, updateButtonStates leaves every button's enabled state as it
    // was.
    updateButtonStates();
    controlResultView.clearResult();

    // ProcessListener
    ControlDispatcher.getInstance().addProcessListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops any repeat a ControlButton has in progress, so no cursor command keeps being driven
    // while the fragment is paused.
    cursorUpButton.cancelRepeat();
    cursorDownButton.cancelRepeat();
    cursorLeftButton.cancelRepeat();
    cursorRightButton.cancelRepeat();

    // ProcessListener
    ControlDispatcher.getInstance().removeProcessListener(this);

    controlResultView.clearResult();
  }

  //=====================================================================
  // ##### initial setup
  //=====================================================================
  private void setupViews() {
    bindViews();
    bindListeners();
    setupResultView();
  }

  //=====================================================================
  // ##### begin PowerListener
  //=====================================================================
  @Override
  public void onStatusE(final ProjectorControlResult result) {
    // onStatusE may be called off the main thread, so the result view update is posted to the
    // activity's main looper.
    Handler handler = new Handler(getActivity().getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        controlResultView.showResult(result.getControlId(), result.getErrorId());
      }
    });
  }
  //=====================================================================
  // ##### end PowerListener
  //=====================================================================

  //=====================================================================
  // ##### private method
  //=====================================================================

  private void sendControl(ProjectorControlId controlId) {
    // Targets every selected projector at once. A successful start shows nothing here; its result
    // arrives later through onStatusE.
    UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();
    ErrorId errorId =
        ControlDispatcher.getInstance().startProcesses(selectedIds, controlId);
    // The two "already queuing/running the same process" codes are treated like success because
    // that command is already pending for the projector. Any other failure is shown at once
    // against this control id.
    if (ErrorId.Success != errorId &&
        ErrorId.AlreadyQueuingProjectorSameProcess != errorId &&
        ErrorId.AlreadyRunningProjectorSameProcess != errorId) {
      // Processing error
      controlResultView.showResult(controlId, errorId);
    }
  }

  private void bindViews() {
    // The explicit cast on this line is redundant with the generic findViewById used on the lines
    // below; both forms yield the same views.
    menuButton = (ImageButton) rootView.findViewById(R.id.MenuImageButton);
    enterButton = rootView.findViewById(R.id.EnterImageButton);
    defaultButton = rootView.findViewById(R.id.DefaultImageButton);
    cursorUpButton = rootView.findViewById(R.id.CursorUpImageButton);
    cursorDownButton = rootView.findViewById(R.id.CursorDownImageButton);
    cursorLeftButton = rootView.findViewById(R.id.CursorLeftImageButton);
    cursorRightButton = rootView.findViewById(R.id.CursorRightImageButton);
    controlResultView = rootView.findViewById(R.id.ControlResultView);

    // Only these three buttons get tags, because only they use touchListener, which reads the tag.
    // The cursor buttons send fixed ids from their own listeners.
    menuButton.setTag(ProjectorControlId.Menu);
    enterButton.setTag(ProjectorControlId.Enter);
    defaultButton.setTag(ProjectorControlId.Default);
  }

  private void setupResultView() {
    controlResultView.clearResult();
    // Gives the result view the seven ids in controlIds, so that it has a slot for each control
    // that can report a result.
    controlResultView.showResults(getActivity(), controlIds);
  }

  private void updateButtonStates() {
    UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();
    // Three cases: an empty or null selection changes nothing, exactly one selected projector
    // applies its model's capabilities, and two or more selected enable every button regardless of
    // model.
    if (null == selectedIds || 0 >= selectedIds.length) {
      // Nothing projector selected
    } else if (1 == selectedIds.length) {
      // Apply model info to buttons
      UUID selectedId = selectedIds[0];
      // The returned ProjectorInfo is passed on unchecked, and applyModelButtons dereferences it
      // and its ModelInfo.
      ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(selectedId);
      applyModelButtons(projectorInfo);
    } else {
      enableAllButtons();
    }
  }

  private void enableAllButtons() {
    menuButton.setEnabled(true);
    enterButton.setEnabled(true);
    defaultButton.setEnabled(true);
    cursorUpButton.setEnabled(true);
    cursorDownButton.setEnabled(true);
    cursorLeftButton.setEnabled(true);
    cursorRightButton.setEnabled(true);
  }

  /**
   * Each button is enabled exactly when the model's matching menu entry reports valid(). For
   * example, a model whose MenuDefault entry is not valid gets a disabled default button.
   */
  private void applyModelButtons(ProjectorInfo projectorInfo) {
    ModelInfo modelInfo = projectorInfo.getModelInfo();

    menuButton.setEnabled(modelInfo.getMenuMenu().valid());
    enterButton.setEnabled(modelInfo.getMenuEnter().valid());
    defaultButton.setEnabled(modelInfo.getMenuDefault().valid());
    cursorUpButton.setEnabled(modelInfo.getMenuCursorUp().valid());
    cursorDownButton.setEnabled(modelInfo.getMenuCursorDown().valid());
    cursorLeftButton.setEnabled(modelInfo.getMenuCursorLeft().valid());
    cursorRightButton.setEnabled(modelInfo.getMenuCursorRight().valid());
  }

  /**
   * The ImageButtons react to raw touch events, while the ControlButtons report through
   * StateListener callbacks.
   */
  private void bindListeners() {
    menuButton.setOnTouchListener(touchListener);
    enterButton.setOnTouchListener(touchListener);
    defaultButton.setOnTouchListener(touchListener);
    cursorUpButton.setControlButtonControlledListener(cursorUpListener);
    cursorDownButton.setControlButtonControlledListener(cursorDownListener);
    cursorLeftButton.setControlButtonControlledListener(cursorLeftListener);
    cursorRightButton.setControlButtonControlledListener(cursorRightListener);
  }
}
