package com.zennolor.controlpj.gui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zennolor.controlpj.controller.ProjectorInfoManager;

/**
 * Base of the screens that need the projector information loaded by LaunchActivity.
 *
 */
public class ProjectorCheckActivity extends FragmentActivity
{
    /**
     * Checks the validity of the projector information. When the app's data are not loaded
     * (e.g. the process was restarted on this screen), the app goes back to LaunchActivity.
     *
     * @return true if the projector information is valid, false if this activity is finishing.
     */
    protected boolean checkProjectorInfo()
    {
        if (ProjectorInfoManager.getInstance().hasContext())
        {
            return true;
        }

        Intent intent = new Intent(getApplicationContext(), LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        return false;
    }
}
