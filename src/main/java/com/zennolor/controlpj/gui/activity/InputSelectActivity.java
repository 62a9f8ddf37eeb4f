/*
 * Lists input choices for the selected projectors and sends an InputSelect command to all of them
 * when one is tapped. The list comes from ModelInfoManager: the model's own list when every
 * selected projector has the same model name, otherwise the combined list. Command results come
 * back through the PowerListener callback and are posted to the main looper before the result view
 * shows them. The activity registers as a process listener in onResume and removes itself in
 * onPause, clearing shown results both times.
 */
package com.zennolor.controlpj.gui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.ChCtrlGroupDefinedName;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlResult;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.adapter.InputSelectAdapter;
import com.zennolor.controlpj.gui.customview.ControlResultView;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

import java.util.UUID;

/**
 * Input select screen.
 */
public class InputSelectActivity extends ProjectorCheckActivity implements NavigationViewListener, PowerListener {

	private NavigationView navigationView;
	private ListView inputListView;
	private ControlResultView controlResultView;

	/**
	 * Only results for these control IDs are shown in the result view.
	 */
	private ProjectorControlId[] inputControlIds = new ProjectorControlId[]{
			ProjectorControlId.InputSelect
	};

	public InputSelectActivity(){

		navigationView = null;
		inputListView = null;
		controlResultView = null;
	}


	/**
	 * Functions for view.
	 */

	private void initViews(){

		// Initialize UI resources.
		findViews();

		// Set callbacks.
		setListeners();

		// Show current view
		showData();
	}


	private void findViews(){

		navigationView = (NavigationView)findViewById(R.id.NavigationView);
		inputListView = (ListView)findViewById(R.id.InputSelectListView);
		controlResultView = (ControlResultView)findViewById(R.id.ControlResultView);
	}

	private void showData(){

		// clear message view.
		controlResultView.clearResult();

		// Show results of input select control.
		controlResultView.showResults(this, inputControlIds);

		// Update Navigation Title.
		NavigationTitles.updateNavigationTitle(this, navigationView);

		// Prepare adapter if selected projector id is exist.
		UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();
		// No selection, or an empty one, throws InternalError, so this screen must be opened with
		// at least one projector selected.
		if( (null != selectedIds) && (0 < selectedIds.length) ){

			ChCtrlGroupDefinedName[] all;
			// With ids A and B both of model X, X's list is used; if B were model Y, the list of
			// all inputs is used.
			if(isSameModel(selectedIds)) { // Same model projector.
				ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(selectedIds[0]);
				all = ModelInfoManager.getInstance().getInputSelectList(info.getModelName());
			} else {
				all = ModelInfoManager.getInstance().getInputSelectAll();
			}

			InputSelectAdapter adapter = new InputSelectAdapter(this, all);
			inputListView.setAdapter(adapter);

		} else {

			throw new InternalError("setData");
		}
	}

	private void setListeners(){

		// Set listener to view.
		navigationView.setNavigationViewListener(this);

		inputListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Compares each id's model name with the first id's and returns false at the first mismatch;
	 * ids must be non-empty, which showData checks first.
	 */
	private boolean isSameModel(UUID[] ids){

		String modelName  = ProjectorInfoManager.getInstance().getProjectorInfo(ids[0]).getModelName();

		for (UUID id : ids) {
			if (!modelName.equals(ProjectorInfoManager.getInstance().getProjectorInfo(id).getModelName())) {
				return false;
			}
		}

		return true;
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Vibrate
			FeedbackPlayer.getInstance().playDefaultEffect();

			ListView listView = (ListView)parent;
			// Each item is a ChCtrlGroupDefinedName from the adapter; its button number is the
			// data sent with the command.
			ChCtrlGroupDefinedName project = (ChCtrlGroupDefinedName)listView.getItemAtPosition(position);

			ControlDispatcher dispatcher = ControlDispatcher.getInstance();
			// Selected ids are read again on each tap, so the command goes to the current
			// selection.
			UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();

			// Send input select command.
			final ProjectorControlId controlId = ProjectorControlId.InputSelect;
			ErrorId result = dispatcher.startProcessesWithData(selectedIds, controlId, project.getButtonNumber());
			// Success and the two already-queued or already-running codes show nothing here, since
			// the command's outcome arrives later through onStatusE; any other code is shown at
			// once.
			if( (ErrorId.Success != result) && (ErrorId.AlreadyQueuingProjectorSameProcess != result) && (ErrorId.AlreadyRunningProjectorSameProcess != result) ){

				controlResultView.showResult(controlId, result);
			}
		}
	};


	/**
	 * Implementation of method in NavigationViewListener.
	 */

	@Override
	public void onBackRequested() {

		this.finish();
		// Closes with the top/down slide transition.
		this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
	}

	@Override
	public void onRightButtonClicked() {

	}

	/**
	 * Implementation of method on PowerListener
	 */

	@Override
	public void onStatusE(final ProjectorControlResult result) {

		// Posts the update to the main looper, because the view may only be changed on the UI
		// thread.
		Handler handler = new Handler( getMainLooper() );

		// Show control result.
		handler.post(new Runnable() {

			@Override
			public void run() {

				controlResultView.showResult(result.getControlId(), result.getErrorId());
			}
		});
	}

	/**
	 * Override functions for activity.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_select);

		// If the check fails, views are never bound.
		if(false == checkProjectorInfo()){
			return;
		}

		initViews();
	}

	@Override
	protected void onPause(){

		super.onPause();

		// Removed while paused, so results no longer reach this screen until onResume adds it
		// again.
		ControlDispatcher.getInstance().removeProcessListener(this);

		controlResultView.clearResult();
	}

	@Override
	protected void onResume(){

		super.onResume();

		controlResultView.clearResult();

		// Results shown earlier are cleared first, so only results arriving after resuming are
		// displayed.
		ControlDispatcher.getInstance().addProcessListener(this);

	}
}
