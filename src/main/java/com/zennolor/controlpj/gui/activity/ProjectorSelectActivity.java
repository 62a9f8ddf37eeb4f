/*
 * Lets the user choose projectors in one of three modes (single, multiple or group) by placing a
 * matching fragment in the NavigationFragment container, driven by three radio buttons. On
 * creation it reads the starting mode from ApplicationInfo.selectType, clears the active and multi
 * selections in the ProjectorInfoManager singleton, and seeds them again from the stored selected
 * ids. Switching modes first saves the outgoing fragment's list position, plus its group names in
 * group mode, so going back to that mode reopens the list where it was. The fragments report a
 * choice through the selection callbacks, which store the ids, update static ApplicationInfo flags
 * and finish the screen.
 */
package com.zennolor.controlpj.gui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.common.ApplicationInfo.SelectType;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.LampListener;
import com.zennolor.controlpj.data.result.ProjectorControlPairResult;
import com.zennolor.controlpj.gui.ListViewPosition;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;
import com.zennolor.controlpj.gui.fragment.GroupProjectorSelectFragment;
import com.zennolor.controlpj.gui.fragment.MultipleProjectorSelectFragment;
import com.zennolor.controlpj.gui.fragment.OneProjectorSelectFragment;
import com.zennolor.controlpj.gui.fragment.OnGroupSelectedListener;
import com.zennolor.controlpj.gui.fragment.OnProjectorsSelectedListener;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 投影機選択画面。
 */
public class ProjectorSelectActivity extends ProjectorCheckActivity implements NavigationViewListener,
        OnGroupSelectedListener, OnProjectorsSelectedListener, LampListener {

    private NavigationView navigationView = null;

    /**
     * Mode whose fragment is in the container; changeSelectType casts the current fragment by this
     * value, so it must change together with showSelectFragment.
     */
    private SelectType selectType;

    /**
     * One saved list position per mode, handed to each new fragment under "ListViewPosition" and
     * replaced by the fragment's own position when its mode is left.
     */
    private ListViewPosition singlePosition = null;
    private ListViewPosition multiPosition = null;
    private ListViewPosition groupPosition = null;
    /**
     * Null until group mode is left once; after that it carries the group fragment's names into
     * the next group fragment.
     */
    private ArrayList<String> selectedGroupNames;
    private boolean switchingFragment;

    /**
     * Views are found first because showSelectFragment uses navigationView. Radio listeners are
     * attached last, so the setChecked call during setup does not fire changeSelectType while the
     * container is still empty.
     */
    private void initViews() {
        findViews();
        initProjectorSelection();
        setupRadioListeners();
    }

    private void findViews() {
        navigationView = (NavigationView) findViewById(R.id.NavigationView);
    }

    private void initProjectorSelection() {
        singlePosition = new ListViewPosition();
        multiPosition = new ListViewPosition();
        groupPosition = new ListViewPosition();

        selectType = ApplicationInfo.selectType;
        // Both selections are cleared before seeding, so only ids from getSelectedIds remain
        // afterwards.
        ProjectorInfoManager.getInstance().clearActiveId();
        ProjectorInfoManager.getInstance().clearMultiSelect();

        UUID[] ids = null;
        if (ProjectorInfoManager.getInstance().hasSelectedIds()) {
            ids = ProjectorInfoManager.getInstance().getSelectedIds();
        }
        switch (selectType) {
            case SINGLE: {
                ((RadioButton) findViewById(R.id.rdo_single)).setChecked(true);
                // Each stored id is passed to setActiveId in array order; with no stored selection
                // ids stays null and nothing is set.
                if (ids != null) {
                    for (UUID id : ids) {
                        ProjectorInfoManager.getInstance().setActiveId(id);
                    }
                }
                // Group selection is cleared in single and multi mode only; group mode keeps it.
                ProjectorInfoManager.getInstance().clearGroupSelection();
            }
                break;
            case MULTI: {
                ((RadioButton) findViewById(R.id.rdo_multi)).setChecked(true);
                if (ids != null) {
                    for (UUID id : ids) {
                        ProjectorInfoManager.getInstance().addMultiSelect(id);
                    }
                }
                ProjectorInfoManager.getInstance().clearGroupSelection();
            }
                break;
            // Group mode only checks its radio button and does not seed any projector ids.
            case GROUP: {
                ((RadioButton) findViewById(R.id.rdo_group)).setChecked(true);
            }
                break;
            default:
                break;
        }
        showSelectFragment(selectType);
    }

    /**
     * A radio button also fires with isChecked false when another button takes the check, so only
     * the true branch acts, and each switch calls changeSelectType once.
     */
    private void setupRadioListeners() {
        navigationView.setNavigationViewListener(this);
        ((RadioButton) findViewById(R.id.rdo_single)).setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changeSelectType(SelectType.SINGLE);
                }
            }
        });
        ((RadioButton) findViewById(R.id.rdo_multi)).setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changeSelectType(SelectType.MULTI);
                }
            }
        });
        ((RadioButton) findViewById(R.id.rdo_group)).setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changeSelectType(SelectType.GROUP);
                }
            }
        });
    }

    /**
     * Builds the fragment and its arguments for the given mode and replaces the container content.
     * An unknown mode returns before any transaction, leaving the current fragment and button
     * title as they are.
     */
    private void showSelectFragment(SelectType selectType) {
        switchingFragment = false;
        Fragment fragment = null;
        Bundle args = null;
        switch (selectType) {
            case SINGLE: {
                args = new Bundle();
                args.putSerializable("ListViewPosition", singlePosition);
                fragment = new OneProjectorSelectFragment();
            }
                break;
            case MULTI: {
                fragment = new MultipleProjectorSelectFragment();
                args = new Bundle();
                args.putSerializable("ListViewPosition", multiPosition);
            }
                break;
            case GROUP: {
                fragment = new GroupProjectorSelectFragment();
                args = new Bundle();
                args.putSerializable("ListViewPosition", groupPosition);
                // May put null when group mode has not been left yet.
                args.putStringArrayList("ARG_SELECTED_GROUP_NAME_LIST", selectedGroupNames);
            }
                break;
            default:
                return;
        }
        fragment.setArguments(args);
        // commit is asynchronous, so the new fragment is in the container only after the
        // transaction runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.NavigationFragment, fragment).commit();
        navigationView.setRightButtonTitle(null);
    }

    @Override
    public void onRightButtonClicked() {
        // 右ボタンクローズしたい場合はここにFINIHを書いて下さい
    }

    /**
     * When the screen was entered from the main screen, leaving it swaps fromMainActivity for
     * fromProjectorSelect. Leaving with no projector selected closes the Control screen too.
     */
    @Override
    public void onBackRequested() {
        // With no stored selection, these two flags are set before finishing the screen.
        if (!ProjectorInfoManager.getInstance().hasSelectedIds()) {
            ApplicationInfo.projectorSelectRequested = false;
            ApplicationInfo.backRequested = true;
        }
        if (ApplicationInfo.fromMainActivity) {
            ApplicationInfo.fromProjectorSelect = true;
            ApplicationInfo.fromMainActivity = false;
        }
        finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
    }

    @Override
    public void onProjectorsSelected(UUID[] projectorIds, SelectType selectType) {
        // Stores the fragment's chosen ids as the selection and clears the working active and
        // multi state that was seeded in initProjectorSelection.
        ProjectorInfoManager.getInstance().setSelectedIds(projectorIds);
        ProjectorInfoManager.getInstance().clearActiveId();
        ProjectorInfoManager.getInstance().clearMultiSelect();
        ApplicationInfo.fromProjectorSelect = false;
        ApplicationInfo.fromMainActivity = false;
        // Saving the mode makes the next visit to this screen open in the same mode.
        ApplicationInfo.selectType = selectType;
        finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
    }

    /**
     * Requires the container to hold the fragment for the current selectType; otherwise the cast
     * or the call on the result fails. Example: moving from MULTI to GROUP stores multiPosition
     * from the multi fragment, then shows a group fragment with groupPosition and
     * selectedGroupNames.
     */
    public void changeSelectType(SelectType newSelectType) {
        // 現在の選択状態を保存する。
        switch (selectType) {
            case SINGLE: {
                singlePosition = ((OneProjectorSelectFragment) getSupportFragmentManager().findFragmentById(R.id.NavigationFragment)).getListViewPosition();
            }
                break;
            case MULTI: {
                multiPosition = ((MultipleProjectorSelectFragment) getSupportFragmentManager().findFragmentById(R.id.NavigationFragment)).getListViewPosition();
            }
                break;
            case GROUP: {
                GroupProjectorSelectFragment fragment = ((GroupProjectorSelectFragment) getSupportFragmentManager().findFragmentById(R.id.NavigationFragment));
                groupPosition = fragment.getListViewPosition();
                selectedGroupNames = fragment.getGroupNames();
            }
                break;
            default:
                break;
        }
        // 別選択モード用のFragmentをロード
        selectType = newSelectType;
        showSelectFragment(newSelectType);
    }

    @Override
    public void onGroupSelected(UUID id) {
        // A chosen group is stored as a one-element selection and recorded as SINGLE mode, so the
        // next visit opens in single mode.
        ProjectorInfoManager.getInstance().setSelectedIds(new UUID[] { id });
        ProjectorInfoManager.getInstance().clearActiveId();
        ProjectorInfoManager.getInstance().clearMultiSelect();
        ApplicationInfo.fromProjectorSelect = false;
        ApplicationInfo.fromMainActivity = false;
        ApplicationInfo.selectType = SelectType.SINGLE;
        finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projector_select);
        // When the projector check fails, setup is skipped and every view field stays null.
        if (!checkProjectorInfo()) {
            return;
        }
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is registered only between onResume and onPause.
        ControlDispatcher.getInstance().removeOperationListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ControlDispatcher.getInstance().addOperationListener(this);
        // If fromProjectorSelect is already set on resume, the screen closes at once through the
        // back path.
        if (ApplicationInfo.fromProjectorSelect) {
            onBackRequested();
        }
    }

    @Override
    public void onStatusF(ProjectorControlPairResult resultObj) {
        Handler handler = new Handler(this.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

}
