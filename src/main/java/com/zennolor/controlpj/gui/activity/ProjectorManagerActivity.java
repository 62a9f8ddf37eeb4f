/*
 * Hosts three tabs (search, registered projector list and groups), chosen by radio buttons. Each
 * tab puts its own fragment into the SegmentedFragment container. Before a swap, the outgoing
 * fragment's list position is saved. It is then handed back through the "ListViewPosition"
 * argument when that tab is shown again. The navigation bar's right button flips one shared
 * editMode flag, which is forwarded to whichever fragment is current. Fragment callbacks open
 * ProjectorRegisterActivity or ProjectorInfoEditActivity and show or hide the transparent button
 * during searches. Delete-completion events are received only between onResume and onPause.
 */
package com.zennolor.controlpj.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.CompletionListener;
import com.zennolor.controlpj.controller.passwordbank.PasswordBankManager;
import com.zennolor.controlpj.data.PasswordBankSetting;
import com.zennolor.controlpj.data.search.ModeState;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.ListViewPosition;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;
import com.zennolor.controlpj.gui.fragment.GroupProjectorRegisterFragment;
import com.zennolor.controlpj.gui.fragment.GroupProjectorSelectFragment;
import com.zennolor.controlpj.gui.fragment.ModeChangeListener;
import com.zennolor.controlpj.gui.fragment.ProjectorEventListener;
import com.zennolor.controlpj.gui.fragment.ProjectorListFragment;
import com.zennolor.controlpj.gui.fragment.SearchProjectorFragment;

/**
 * Acts as the callback target for the navigation bar, the fragments and ProjectorInfoManager's
 * delete completion, so all tab and edit state is kept here.
 */
public class ProjectorManagerActivity extends ProjectorCheckActivity
        implements NavigationViewListener, CompletionListener, ModeChangeListener, ProjectorEventListener {

    // ---------- Private field declarations ---------- //

    /* Layout */
    private NavigationView navigationView;
    private RadioButton searchRadioButton;
    private RadioButton projectorListRadioButton;
    private RadioButton groupRadioButton;
    private Button transparentButton;

    /* Data */
    private boolean editMode;
    /**
     * Per-tab list positions: each is replaced by the fragment's own object when its tab is left,
     * and passed to the next fragment created for that tab.
     */
    private ListViewPosition searchPosition;
    private ListViewPosition projectorListPosition;
    private ListViewPosition groupPosition;

    // ---------- Listener declarations ---------- //

    /* Listener */
    CompoundButton.OnCheckedChangeListener searchRadioListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Switching tabs fires this for the button being unchecked too; only the newly checked
            // button acts, so each switch replaces the fragment once.
            if (!isChecked) {
                return;
            }
            // Must run before the replace below, while the outgoing fragment is still in the
            // container; afterwards its position could no longer be read.
            saveFragmentPosition(getSupportFragmentManager().findFragmentById(R.id.SegmentedFragment));

            // Edit mode is cleared on the outgoing fragment; the search tab has no right button,
            // so it is hidden.
            setEditMode(false);
            hideRightButton();

            Fragment f = new SearchProjectorFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ListViewPosition", searchPosition);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.SegmentedFragment, f).commit();
        }
    };

    /* Listener */
    CompoundButton.OnCheckedChangeListener projectorListListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (!isChecked) {
                return;
            }
            saveFragmentPosition(getSupportFragmentManager().findFragmentById(R.id.SegmentedFragment));

            setEditMode(false);
            // The Edit button is shown but enabled only when at least one projector is registered.
            updateRightButtonState();

            Fragment f = new ProjectorListFragment();
            Bundle bundle = new Bundle();
            // Always false here, because setEditMode(false) ran just above, so the list fragment
            // starts in view mode.
            bundle.putBoolean("EditMode", editMode);
            bundle.putSerializable("ListViewPosition", projectorListPosition);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.SegmentedFragment, f).commit();
        }
    };

    /* Listener */
    CompoundButton.OnCheckedChangeListener groupListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (!isChecked) {
                return;
            }
            saveFragmentPosition(getSupportFragmentManager().findFragmentById(R.id.SegmentedFragment));

            setEditMode(false);
            // Unlike the list tab, the group tab enables the right button whatever the projector
            // count.
            navigationView.setRightButtonVisibility(View.VISIBLE);
            navigationView.setRightButtonEnabled(true);

            Fragment f = new GroupProjectorRegisterFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ListViewPosition", groupPosition);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.SegmentedFragment, f).commit();
        }
    };

    // ---------- Public method declarations: Override (protected) ---------- //

    @Override // Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projector_manager);
        // When checkProjectorInfo from ProjectorCheckActivity returns false, initialize is skipped
        // and no views or listeners are set up.
        if (!checkProjectorInfo()) {
            return;
        }
        initialize();
    }

    @Override // Activity
    protected void onPause() {
        super.onPause();
        // Paired with the add in onResume, so delete-completion callbacks reach this activity only
        // while it is in the foreground.
        ProjectorInfoManager.getInstance().removeDeleteListener(this);
        // Hides the transparent button so it is not still visible when the user comes back to this
        // screen.
        transparentButton.setVisibility(View.INVISIBLE);
    }

    @Override // Activity
    protected void onResume() {
        super.onResume();
        ProjectorInfoManager.getInstance().addDeleteListener(this);
    }

    // ---------- Public method declarations: listener callbacks ---------- //

    @Override
    public void onStateChanged(ModeState modeState) {

        /* Get value of ModeState */
        String modelName = modeState.getModelName();
        String projectorName = modeState.getProjectorName();
        String ipAddress = modeState.getIpAddress();
        String version = modeState.getVersion();
        // When the password bank setting is valid, its credentials and port prefill the register
        // form; otherwise empty strings and port 1024 are sent.
        PasswordBankSetting setting = PasswordBankManager.getInstance().getSetting();
        String userName = "";
        String password = "";
        String pjLinkPassword = "";
        int port = 1024;
        if (setting.getValid()) {
            userName = setting.getUserName();
            password = setting.getPassword();
            // For version "2019" the PJLink password is the main password;
            // ProjectorRegisterActivity copies the password again when it saves.
            pjLinkPassword = "2019".equals(version) ? password : setting.getPJLinkPassword();
            port = setting.getNtControlPortNumber();
        }

        /* Launch ProjectorRegisterActivity */
        Intent intent = new Intent(getApplicationContext(), ProjectorRegisterActivity.class);
        intent.putExtra("ModelName", modelName);
        intent.putExtra("ProjectorName", projectorName);
        intent.putExtra("IpAddress", ipAddress);
        intent.putExtra("UserName", userName);
        intent.putExtra("Password", password);
        intent.putExtra("PJLinkPassword", pjLinkPassword);
        intent.putExtra("Version", version);
        intent.putExtra("NtControlPortNumber", port);
        // A search result opens the form with the model/name header shown and the found IP address
        // locked against editing.
        intent.putExtra("DisplaySlash", true);
        intent.putExtra("ReadOnlyIpAddress", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onComplete() {
        // Called after a delete; once the last projector is gone, Edit is disabled and edit mode
        // is left so the list cannot stay in edit state.
        if (!ProjectorInfoManager.getInstance().hasProjectors()) {
            /* Update UI in registered projectors count = 0 */
            navigationView.setRightButtonEnabled(false);
            setEditMode(false);
        }
    }

    @Override
    public void onProjectorViewed(ProjectorInfo projectorInfo) {
        Intent intent = new Intent(getApplicationContext(), ProjectorInfoEditActivity.class);
        intent.putExtra("ProjectorInfo", projectorInfo.clone());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onProjectorHidden() {
        // Both this and the search callbacks go through setTransparentButtonVisibility, so the
        // change is applied on the main thread.
        setTransparentButtonVisibility(View.VISIBLE);
    }

    @Override
    public void onProjectorFocused() {
        setTransparentButtonVisibility(View.INVISIBLE);
    }

    @Override
    public void onRegisterRequested() {
        // Show ProjectorRegisterActivity
        if (ProjectorInfoManager.getInstance().isMaxProjectors()) {
            // Show error message when the registered projectors are at the maximum
            ExportDialogs.showErrorId(this, ErrorId.MaxOverRegisterProjector);
        }
        else {
            // Clear PasswordBankManager
            PasswordBankManager.getInstance().clearProjectorList();
            // Reset search position
            searchPosition.reset();
            // Launch ProjectorRegisterActivity
            Intent intent = new Intent(getApplicationContext(), ProjectorRegisterActivity.class);
            // Manual registration opens an empty form: no header label, an editable IP address and
            // the default port 1024.
            intent.putExtra("ModelName", "");
            intent.putExtra("ProjectorName", "");
            intent.putExtra("IpAddress", "");
            intent.putExtra("UserName", "");
            intent.putExtra("Password", "");
            intent.putExtra("PJLinkPassword", "");
            intent.putExtra("Version", "");
            intent.putExtra("NtControlPortNumber", 1024);
            intent.putExtra("DisplaySlash", false);
            intent.putExtra("ReadOnlyIpAddress", false);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onSearchFinished() {
        setTransparentButtonVisibility(View.INVISIBLE);
    }

    @Override
    public void onSearchStarted() {
        setTransparentButtonVisibility(View.VISIBLE);
    }

    // ---------- Public method declarations: Define NavigationViewListener ---------- //

    @Override // NavigationViewListener
    public void onBackRequested() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override // NavigationViewListener
    public void onRightButtonClicked() {
        // On the search tab the right button is hidden, so any click is ignored.
        if (searchRadioButton.isChecked()) {
            return;
        }

        // Example: editMode false becomes true, the title changes to the Done string, and the
        // current list or group fragment enters edit mode.
        setEditMode(!editMode);
    }

    // ---------- Public method declarations: Override (others) ---------- //

    @Override // Activity
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Disable back key while showing progress dialog
        if (KeyEvent.ACTION_DOWN == event.getAction() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // Back is swallowed only when a progress dialog is shown and the transparent button is
            // visible; in every other case normal handling runs.
            if (ProgressDialogs.getInstance().isShown()) {
                if (transparentButton.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // ---------- Private method declarations ---------- //

    private void setEditMode(boolean isEdit) {
        editMode = isEdit;

        // The title names the action the next click will take: Done while editing, Edit otherwise.
        navigationView.setRightButtonTitle(
                getString(isEdit ? R.string.SearchProjectorFragment_DoneButton : R.string.SearchProjectorFragment_EditButton));

        Fragment f = getSupportFragmentManager().findFragmentById(R.id.SegmentedFragment);

        // SearchProjectorFragment matches neither branch, so on the search tab only the flag and
        // the title change.
        if (f instanceof ProjectorListFragment) {
            ((ProjectorListFragment) f).applyEditMode(isEdit);
        }
        else if (f instanceof GroupProjectorRegisterFragment) {
            ((GroupProjectorRegisterFragment) f).setEditMode(isEdit ? GroupProjectorSelectFragment.EditMode.edit : GroupProjectorSelectFragment.EditMode.close);
        }
    }

    private void updateRightButtonState() {
        navigationView.setRightButtonVisibility(View.VISIBLE);
        navigationView.setRightButtonEnabled(ProjectorInfoManager.getInstance().hasProjectors());
    }

    private void bindListeners() {
        navigationView.setNavigationViewListener(this);
        searchRadioButton.setOnCheckedChangeListener(searchRadioListener);
        projectorListRadioButton.setOnCheckedChangeListener(projectorListListener);
        groupRadioButton.setOnCheckedChangeListener(groupListener);
    }

    private void hideRightButton() {
        navigationView.setRightButtonVisibility(View.INVISIBLE);
    }

    /**
     * An empty container or an unlisted fragment type matches no branch, and the saved positions
     * stay unchanged.
     */
    private void saveFragmentPosition(Fragment f) {
        if (f instanceof SearchProjectorFragment) {
            searchPosition = ((SearchProjectorFragment) f).getListViewPosition();
        }
        else if (f instanceof ProjectorListFragment) {
            projectorListPosition = ((ProjectorListFragment) f).getListViewPosition();
        }
        else if (f instanceof GroupProjectorRegisterFragment) {
            groupPosition = ((GroupProjectorRegisterFragment) f).getListViewPosition();
        }
    }

    /**
     * Puts the UI into the search tab's state, matching the search fragment queued in findViews:
     * right button hidden, Edit title, transparent button hidden.
     */
    private void setUpInitialState() {
        searchPosition = new ListViewPosition();
        projectorListPosition = new ListViewPosition();

        PasswordBankManager.getInstance().clearProjectorList();

        editMode = false;
        hideRightButton();
        navigationView.setRightButtonTitle(getString(R.string.SearchProjectorFragment_EditButton));
        transparentButton.setVisibility(View.INVISIBLE);
    }

    private void findViews() {
        navigationView = findViewById(R.id.NavigationView);
        searchRadioButton = findViewById(R.id.SearchProjectorRadioButton);
        projectorListRadioButton = findViewById(R.id.ProjectorListRadioButton);
        groupRadioButton = findViewById(R.id.GroupRadioButton);
        transparentButton = findViewById(R.id.TransparentButton);

        // The first search fragment gets no ListViewPosition argument, unlike the one created by
        // searchRadioListener.
        Fragment f = new SearchProjectorFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.SegmentedFragment, f).commit();
    }

    /**
     * Views must be found before listeners are bound and initial state is set, since both read the
     * view fields.
     */
    private void initialize() {
        findViews();
        bindListeners();
        setUpInitialState();
    }

    private void setTransparentButtonVisibility(final int visibility) {
        // Posting to the main looper lets callbacks arriving on any thread request the change; the
        // visibility is set later on the UI thread.
        Handler myHandler = new Handler(Looper.getMainLooper());
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                transparentButton.setVisibility(visibility);
            }
        });
    }
}
