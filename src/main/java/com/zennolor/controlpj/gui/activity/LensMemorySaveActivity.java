/*
 * Shows the lens position of the one selected projector and saves it to a lens memory slot picked
 * in the number view. onResume registers listeners and, once per activity instance, asks the
 * projector for lens position and memory register status. Picking a number fetches that slot's
 * name, and pressing save confirms and then requests a save for that slot. Results come back
 * through the two status callbacks, which hand them to the main thread for showProcessResult. That
 * method refreshes the result area, number view, position texts and enable states. Each path acts
 * only when exactly one projector is selected.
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
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.ErrorStatusListener;
import com.zennolor.controlpj.controller.events.ModelInfoListener;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.InternalDataId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.LensMemoryInfoList;
import com.zennolor.controlpj.data.projectorinformation.LensMemoryRegisterStatus;
import com.zennolor.controlpj.data.projectorinformation.LensMemorySlot;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorInfoRequestResult;
import com.zennolor.controlpj.data.result.ProjectorInfoResult;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.customview.ControlResultView;
import com.zennolor.controlpj.gui.customview.LensMemoryNumberView;
import com.zennolor.controlpj.gui.customview.LensMemoryNumberViewDisplayType;
import com.zennolor.controlpj.gui.customview.LensMemoryNumberViewListener;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensZoomMotorStatus;

import java.util.UUID;

/**
 *
 * Lens memory save activity
 *
 */
public class LensMemorySaveActivity extends ProjectorCheckActivity implements NavigationViewListener, LensMemoryNumberViewListener, ModelInfoListener, ErrorStatusListener {

	private NavigationView navigationView = null;
	private TextView titleTextView = null;
	private LensMemoryNumberView lensMemoryNumberView = null;
	private TextView lensPositionTitleTextView = null;
	private TextView shiftVerticalTitleTextView = null;
	private TextView shiftVerticalTextView = null;
	private TextView shiftHorizontalTitleTextView = null;
	private TextView shiftHorizontalTextView = null;
	private TextView zoomTitleTextView = null;
	private TextView zoomTextView = null;
	private TextView focusTitleTextView = null;
	private TextView focusTextView = null;
	private ImageButton saveImageButton = null;
	private ControlResultView controlResultView = null;
	
	/**
	 * Control ids whose result rows the result view shows; only the lens memory save result is
	 * tracked.
	 */
	private ProjectorControlId[] controlIds = {ProjectorControlId.lensMemorySave};
	/**
	 * Cleared on the first onResume with a single selection, so the register status request runs
	 * once per activity instance, not on every return to the foreground.
	 */
	private boolean initialRegisterPending = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		this.setContentView(R.layout.activity_lens_memory_save);
 		// If the projector check fails, onCreate stops before initView, so no views are looked up
 		// or set up.
 		if(!checkProjectorInfo()){
 			return;
 		}
 		
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops result callbacks while paused; onResume adds the same two listeners back.
		ProjectorInfoManager.getInstance().removeLensMemoryListener(this);
		ProjectorInfoManager.getInstance().removeLensPositionListener(this);
		this.controlResultView.clearResult();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clears any earlier result before listeners are added again, so an old result is not
		// shown over a new request.
		this.controlResultView.clearResult();
		ProjectorInfoManager.getInstance().addLensMemoryListener(this);
		ProjectorInfoManager.getInstance().addLensPositionListener(this);
		
		UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
		// An empty or null selection is treated as an internal error here, while the other
		// handlers ignore it.
		if (null == ids || ids.length <= 0 ) {
			throw new InternalError("onResume");
		}else if( 1 == ids.length && this.initialRegisterPending ) {
			this.initialRegisterPending = false;
			this.requestLensMemoryRegisterStatus();
		}
	}
	
	/**
	 * Selects a number.
	 */
	@Override
	public void onNumberSelected(int index) {
		UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
		if (null == ids || ids.length <= 0 ) {
			// ignore
		}else if( 1 == ids.length ) {
			UUID id = ids[0];
			ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(id);
			LensMemoryInfoList lensMemoryInfoList = info.getLensMemoryInfoList();
			if (null != lensMemoryInfoList && LensMemoryRegisterStatus.UNREGISTERED == lensMemoryInfoList.getSlot(index - 1).getRegisterStatus()){
				loadProjectorInfo();
			}else{
				ProgressDialogs.getInstance().showProgress(this);
				InternalDataId[] internalDataIds = {InternalDataId.LensMemoryName};
				ErrorId result = ProjectorInfoManager.getInstance().lensMemoryGet(id, ProjectorControlId.Empty ,index, internalDataIds);
				// On a failed request the progress dialog is closed at once, since no callback
				// will close it. The two duplicate-process errors are not shown, because a
				// matching request is already pending.
				if(ErrorId.Success != result){
					// show the error
					ProgressDialogs.getInstance().dismissAll();
					if( ( ErrorId.AlreadyQueuingProjectorSameProcess != result ) && (ErrorId.AlreadyRunningProjectorSameProcess != result )){
						showProcessResult(result, ProjectorInfoManager.getInstance().getProjectorInfo(id));
					}
				}
			}
		}
	}

	@Override
	public void onRightButtonClicked() {
	}

	@Override
	public void onBackRequested() {
		finish();
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
	}

	@Override
	public void onStatusB(final ProjectorInfoResult result) {
		// The progress dialog is closed before the selection is checked, so it closes even when an
		// empty selection throws below.
		ProgressDialogs.getInstance().dismissAll();
		UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
		if (null == ids || ids.length <= 0 ) {
			throw new InternalError("onLensMemoryGetProcessFinished");
		}else if( 1 == ids.length ) {
			// The result is posted to the main looper because showProcessResult updates views,
			// which must run on the UI thread.
			Handler mainHandler = new Handler(getMainLooper());
			Runnable myRunnable = new Runnable() {
				@Override
				public void run() {
					LensMemorySaveActivity.this.showProcessResult(result.getErrorId(), result.getProjectorInfo());
				}
			};
			mainHandler.post(myRunnable);
		}
	}

	@Override
	public void onStatusC(final ProjectorInfoRequestResult result) {
		// Same flow as onStatusB, but for the request result type that the lens position requests
		// return.
		ProgressDialogs.getInstance().dismissAll();
		UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
		if (null == ids || ids.length <= 0) {
			throw new InternalError("onLensPositionGetProcessFinished");
		} else if (1 == ids.length) {
			Handler mainHandler = new Handler(getMainLooper());
			Runnable myRunnable = new Runnable() {
				@Override
				public void run() {
					LensMemorySaveActivity.this.showProcessResult(result.getErrorId(), result.getProjectorInfo());
				}
			};
			mainHandler.post(myRunnable);
		}
	}
	
	
	/**
	 * Order matters: views must be found before listeners and texts are set, and enable states
	 * read the number view's selection, which starts empty. As a result the save button begins
	 * disabled.
	 */
	private void initView(){
		this.findViews();
		this.setListeners();
		this.resetViews();
		this.loadProjectorInfo();
		this.lensMemoryNumberView.setDisplayType(LensMemoryNumberViewDisplayType.SAVE);
	}

	private void findViews(){
 		this.navigationView = (NavigationView)this.findViewById(R.id.NavigationView);
 		this.titleTextView = (TextView)this.findViewById(R.id.LensMemorySaveTitleTextView);

 		this.lensMemoryNumberView = (LensMemoryNumberView)this.findViewById(R.id.LensMemoryNumberView);
 		this.lensPositionTitleTextView = (TextView)this.findViewById(R.id.LensPositionTitleTextView);
 		this.shiftVerticalTitleTextView = (TextView)this.findViewById(R.id.LensShiftVerticalPositionTitleTextView);
 		this.shiftVerticalTextView = (TextView)this.findViewById(R.id.LensShiftVerticalPositionTextView);
 		this.shiftHorizontalTitleTextView = (TextView)this.findViewById(R.id.LensShiftHorizontalPositionTitleTextView);
 		this.shiftHorizontalTextView = (TextView)this.findViewById(R.id.LensShiftHorizontalPositionTextView);
 		this.zoomTitleTextView = (TextView)this.findViewById(R.id.LensZoomPositionTitleTextView);
 		this.zoomTextView = (TextView)this.findViewById(R.id.LensZoomPositionTextView);
 		this.focusTitleTextView = (TextView)this.findViewById(R.id.LensFocusPositionTitleTextView);
 		this.focusTextView = (TextView)this.findViewById(R.id.LensFocusPositionTextView);

 		this.saveImageButton = (ImageButton)this.findViewById(R.id.LensMemorySaveImageButton);
 		this.controlResultView = (ControlResultView) findViewById(R.id.ControlResultView);
 		
	}

	/**
	 * Position values start as "---" until a projector result arrives.
	 */
	private void resetViews(){
		this.shiftVerticalTextView.setText("---");
		this.shiftHorizontalTextView.setText("---");
		this.zoomTextView.setText("---");
		this.focusTextView.setText("---");
		this.controlResultView.clearResult();
		this.controlResultView.showResults(this, this.controlIds);		
		NavigationTitles.updateNavigationTitle(this, navigationView);
	}

	/**
	 * Does nothing unless exactly one projector is selected, and then only reapplies enable states
	 * from that projector's model info.
	 */
	private void loadProjectorInfo() {
		UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
		if (ids.length <= 0) {
			return;
		}
		if (1 == ids.length) {
			UUID id = ids[0];
			final ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(id);
			applyModelCapabilities(info);
		} 
	}

	/**
	 * Each position row is enabled only if the model can report that value. Zoom also needs a
	 * stepping motor. For example, a model that can read zoom but reports another motor type
	 * leaves the zoom row disabled.
	 */
	private void applyModelCapabilities(final ProjectorInfo info ) {
		ModelInfo modelInfo = info.getModelInfo();

		boolean enable = modelInfo.getLensPositionGetShiftVertical().valid();
		this.shiftVerticalTitleTextView.setEnabled(enable);
		this.shiftVerticalTextView.setEnabled(enable);
		
		enable = modelInfo.getLensPositionGetShiftHorizontal().valid();
		this.shiftHorizontalTitleTextView.setEnabled(enable);
		this.shiftHorizontalTextView.setEnabled(enable);
		
		// only stepping motor type is valid
		enable = modelInfo.getLensPositionGetZoom().valid() && (LensZoomMotorStatus.STEPPING_MOTOR == info.getLensZoomMotorState());
		this.zoomTitleTextView.setEnabled(enable);
		this.zoomTextView.setEnabled(enable);
		
		enable = modelInfo.getLensPositionGetFocus().valid();
		this.focusTitleTextView.setEnabled(enable);
		this.focusTextView.setEnabled(enable);
		
		// The save button needs both model support for saving and a selected number. Without a
		// selection it stays disabled whatever the model allows.
		this.saveImageButton.setEnabled(modelInfo.getLensMemorySave().valid());
		if(false == this.lensMemoryNumberView.isSelected()){
			this.saveImageButton.setEnabled(false);
		}
	}
	
	/**
	 * Missing position info shows "---" in all four rows. The closing loadProjectorInfo then
	 * resets enable states from the model for the new data.
	 */
	private void showLensPosition(ProjectorInfo info){
		if(null != info.getLensPositionInfo()){
			setValueText(info.getLensPositionInfo().getVerticalShift(),shiftVerticalTextView);
			setValueText(info.getLensPositionInfo().getHorizontalShift(),shiftHorizontalTextView);
			setValueText(info.getLensPositionInfo().getZoom(),zoomTextView);
			setValueText(info.getLensPositionInfo().getFocusPosition(),focusTextView);
		}else{
			this.shiftVerticalTextView.setText("---");
			this.shiftHorizontalTextView.setText("---");
			this.zoomTextView.setText("---");
			this.focusTextView.setText("---");
		}
		loadProjectorInfo();
	}
	private void setValueText(Integer value, TextView textView){
		// A null value shows "---"; a value such as 12 is shown as "12".
		textView.setText(null != value?String.valueOf(value):"---");
	}
	
	private void setListeners(){
 		this.navigationView.setNavigationViewListener(this);
 		this.lensMemoryNumberView.setLensMemoryNumberViewListener(this);
 		this.saveImageButton.setOnTouchListener(this.saveTouchListener);
	}
	
	/**
	 * Shows the process result in the control result area.
	 */
	private void showProcessResult(ErrorId errorId, ProjectorInfo projectorInfo) {
		// Shows the process result in the control result area.
		controlResultView.setResult(errorId);
		// The number view gets the result before the position rows so that its selection is
		// current when loadProjectorInfo checks it for the save button.
		this.lensMemoryNumberView.onProjectorInfoUpdated(errorId, projectorInfo);
		showLensPosition(projectorInfo);
		// When registration failed, related items are grayed out.
		if (ErrorId.LensMemoryRegisterFailed  == errorId) {
			this.titleTextView.setEnabled(false);
			this.lensMemoryNumberView.clearSelection();
			this.lensPositionTitleTextView.setEnabled(false);
			this.shiftVerticalTitleTextView.setEnabled(false);
			this.shiftVerticalTextView.setEnabled(false);
			this.shiftHorizontalTitleTextView.setEnabled(false);
			this.shiftHorizontalTextView.setEnabled(false);
			this.zoomTitleTextView.setEnabled(false);
			this.zoomTextView.setEnabled(false);
			this.focusTitleTextView.setEnabled(false);
			this.focusTextView.setEnabled(false);
			this.saveImageButton.setEnabled(false);
		}
	}

	/**
	 * saves button listener. 
	 */
	View.OnTouchListener saveTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Acts on ACTION_DOWN only, and always returns false, so the touch is not consumed and
			// the button's own press handling still runs.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				if(false == lensMemoryNumberView.isSelected()){
					return false;
				}
				FeedbackPlayer.getInstance().playDefaultEffect();
				// Confirms to save the identified lens position.
				final int number = lensMemoryNumberView.getNumber();
				final UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
				// Saving is only offered for exactly one selected projector.
				if (null == ids || ids.length <= 0 || 1 != ids.length ) {
					// ignore
					return false;
				}
				final UUID id = ids[0];
				ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(id);
				LensMemoryInfoList lensMemoryInfoList = info.getLensMemoryInfoList();
				// The message stays empty when the projector has no lens memory list or the slot
				// status matches no case. The confirm dialog is then shown with empty text.
				String msg = "";
				if(null != lensMemoryInfoList){
					// number is 1-based, as in onNumberSelected, so number 1 reads slot 0.
					LensMemorySlot lensMemorySlot = lensMemoryInfoList.getSlot(number - 1);
					switch (lensMemorySlot.getRegisterStatus()) {
					case ALREADY:
						// Confirm to overwrite save the current lens memory.
						msg = String.format(LensMemorySaveActivity.this.getString(R.string.activity_lens_memory_save_Message_AskOverwriteSave), lensMemorySlot.getName());
						break;
					case UNKNOWN:
						// Confirm to save the current lens memory.
						msg = String.format(LensMemorySaveActivity.this.getString(R.string.activity_lens_memory_save_Message_AskSave), lensMemorySlot.getName());
						break;
					case UNREGISTERED:
						msg = LensMemorySaveActivity.this.getString(R.string.activity_lens_memory_save_Message_AskSaveNameNothing);
						break;
					default:
						break;
					}
				}
				
				ExportDialogs.showConfirmDialog(LensMemorySaveActivity.this, msg,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProgressDialogs.getInstance().showProgress(LensMemorySaveActivity.this);
						// The selection is reset before the request. number was captured when the
						// dialog opened, so the save still targets the chosen slot.
						lensMemoryNumberView.resetSelection();
						InternalDataId[] internalDataIds = {InternalDataId.LensMemoryRegister};
						// The save is sent as a lens position request carrying the save control id
						// and the slot number. Its result returns through onStatusC.
						ErrorId result = ProjectorInfoManager.getInstance().lensPositionWithLensMemoryGet(id, ProjectorControlId.lensMemorySave ,number, internalDataIds);
						if(ErrorId.Success != result){
							// show the error
							ProgressDialogs.getInstance().dismissAll();
							if( ( ErrorId.AlreadyQueuingProjectorSameProcess != result ) && (ErrorId.AlreadyRunningProjectorSameProcess != result )){
								ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(id);
								showProcessResult(result, info);
							}
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
			}
			return false;
		}
	};

	/**
	 * Asks for lens position and register status with an empty control id and -1 in place of a
	 * slot number. Its result is shown through the same status callback path.
	 */
	private void requestLensMemoryRegisterStatus() {
		UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
		if (null == ids || ids.length <= 0 || 1 != ids.length ) {
			// ignore
			return;
		}
		ProgressDialogs.getInstance().showProgress(LensMemorySaveActivity.this);
		InternalDataId[] internalDataIds = {InternalDataId.LensMemoryRegister};
		final UUID id = ids[0];

		ErrorId result = ProjectorInfoManager.getInstance().lensPositionWithLensMemoryGet(id, ProjectorControlId.Empty ,-1, internalDataIds);
		// As elsewhere, a failed request closes the progress dialog here, and duplicate-process
		// errors are not shown.
		if(ErrorId.Success != result){
			// show the error
			ProgressDialogs.getInstance().dismissAll();
			if( ( ErrorId.AlreadyQueuingProjectorSameProcess != result ) && (ErrorId.AlreadyRunningProjectorSameProcess != result )){
				ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(id);
				showProcessResult(result, info);
			}
		}
	}
	
}
