/*
 * Hosts a group's projector edit fragment and, on request, lays a projector add fragment over it
 * in the same container, switching the navigation bar's listener and labels between the two
 * states. editListener is active while only the edit fragment shows: its right button toggles the
 * fragment between edit and cancel modes, and back returns RESULT_OK and closes. When the edit
 * fragment reports an add, backListener takes over. Its back, or the add fragment's confirm after
 * the selection is handed to the edit fragment, removes the add fragment and restores
 * editListener.
 */
package com.zennolor.controlpj.gui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;
import com.zennolor.controlpj.gui.fragment.GroupProjectorAddFragment;
import com.zennolor.controlpj.gui.fragment.GroupProjectorEditFragment;

public class GroupEditActivity extends ProjectorCheckActivity {

    protected NavigationView navigationView;
    private GroupProjectorAddFragment registFragment;
    private GroupProjectorEditFragment projectorEditFragment;
    /**
     * Copy of the VISIBLE_EDIT extra, default true; picks the left label restored after the add
     * fragment closes.
     */
    private boolean registrationVisible = false;
    /**
     * Active only while the add fragment shows; back removes that fragment and puts the edit-state
     * labels and listener back, with the right title reset to the close label.
     */
    private NavigationViewListener backListener = new NavigationViewListener() {

        @Override
        public void onBackRequested() {
            Log.v("GroupEditActivity", "back");

            // Remove add fragment
            getSupportFragmentManager().beginTransaction().remove(registFragment).commit();

            navigationView.setNavigationViewListener(editListener);

            navigationView.setRightButtonTitle(getString(R.string.activity_group_projector_navi_close));

            navigationView.setLeftButtonTitle(getLeftButtonTitle());

            navigationView.setReturnImagevisible(isReturnImageVisible());

            // Cleared so the next add request builds a new fragment.
            registFragment = null;
        }

        @Override
        public void onRightButtonClicked() {

        }
    };
    private NavigationViewListener editListener = new NavigationViewListener() {

        // Starts false and flips on each right-button press; it lives in the listener object, so
        // its value survives switches to backListener and back.
        boolean isEdit;

        @Override
        public void onBackRequested() {
            Log.v("GroupEditActivity", "#onLeftButtonClicked");
            // RESULT_OK is set on every close through this listener, whether or not anything
            // changed.
            GroupEditActivity.this.setResult(RESULT_OK);
            GroupEditActivity.this.finish();
        }

        @Override
        public void onRightButtonClicked() {
            // First press gives true: edit mode and the close label; a second press gives false:
            // cancel mode and the edit label.
            isEdit = !isEdit;

            Log.v("GroupEditActivity", "#onRightButtonClicked: isEdit=" + isEdit);

            if (isEdit) {
                projectorEditFragment.setEditMode(GroupProjectorEditFragment.RegistMode.edit);
                navigationView.setRightButtonTitle(getString(R.string.activity_group_projector_navi_close));
            } else {
                projectorEditFragment.setEditMode(GroupProjectorEditFragment.RegistMode.cancel);
                navigationView.setRightButtonTitle(getString(R.string.activity_group_projector_navi_edit));

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_regist);

        // Bundle
        final String groupName = getIntent().getStringExtra("ARG_GROUP_NAME");
        registrationVisible = getIntent().getBooleanExtra("VISIBLE_EDIT", true);

        // The edit fragment gets the group name and a callback it calls when the user asks to add
        // projectors.
        projectorEditFragment = new GroupProjectorEditFragment(groupName, new GroupProjectorEditFragment.OnAddListener() {

            @Override
            public void onAdd() {
                registFragment = new GroupProjectorAddFragment(groupName, new GroupProjectorAddFragment.OnAddClickListener() {

                    @Override
                    public void onAddClick() {
                        Log.v("GroupEditActivity", "ok clicked");
                        // The selection is read before backListener removes the add fragment and
                        // sets registFragment to null.
                        projectorEditFragment.addProjectors(registFragment.getSelectedProjectors());
                        backListener.onBackRequested();
                    }
                });

                getSupportFragmentManager().beginTransaction().add(R.id.layout_base, registFragment).commit();
                navigationView.setNavigationViewListener(backListener);
                // No right title while adding; backListener's right-button handler does nothing.
                navigationView.setRightButtonTitle(null);

                navigationView.setLeftButtonTitle(getString(R.string.activity_group_projector_navi_cancel));

                navigationView.setReturnImagevisible(true);
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.layout_base, projectorEditFragment).commit();

        navigationView = (NavigationView)findViewById(R.id.NavigationView);

        // Reads the extra again with the same default, so it agrees with registrationVisible: when
        // false, the edit button is hidden and the left label reads select.
        if (!getIntent().getBooleanExtra("VISIBLE_EDIT", true)) {
            navigationView.setRightButtonVisibility(View.INVISIBLE);
            // Change left button title to "select"
            navigationView.setLeftButtonTitle(getString(R.string.NavigationView_navigationItem_SelectProjectorButton));
        }

        navigationView.setNavigationTitle(groupName);

        navigationView.setNavigationViewListener(editListener);
    }

    /**
     * Functions for activity.
     */
    @Override
    protected void onDestroy() {

        // Drops references to the views and fragments so they are not held after destruction.
        super.onDestroy();

        // Free UI resources.
        navigationView = null;
        projectorEditFragment = null;
        registFragment = null;
    }

    /**
     * Get text.
     */
    protected String getLeftButtonTitle() {
        // Registration label when VISIBLE_EDIT was true, select label otherwise.
        return getString(registrationVisible ? R.string.activity_group_projector_navi_Registration : R.string.NavigationView_navigationItem_SelectProjectorButton);
    }

    protected boolean isReturnImageVisible() {
        // Always true here; backListener uses it when restoring the edit-state bar.
        return true;
    }

}
