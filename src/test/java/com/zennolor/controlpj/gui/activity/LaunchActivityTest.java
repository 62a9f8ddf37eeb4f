/*
 * Checks app start-up under Robolectric: a plain launch must reach TopActivity with the projector
 * and model managers loaded and the main buttons usable, and a LaunchActivity recreated before its
 * load ends must still start TopActivity once.
 */
package com.zennolor.controlpj.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.controller.ProjectorInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest
{
    @Test
    public void startLoadsAllDataAndReachesTopScreen()
    {
        Activity top = AppDriver.launch();

        assertTrue(top instanceof TopActivity);
        assertTrue(ProjectorInfoManager.getInstance().hasContext());
        // The model data loaded at start must give two demo model names.
        assertEquals(2, ModelInfoManager.getInstance().getModelnameList4Demo().size());
        assertTrue(((Button) top.findViewById(R.id.ProjectorManagerButton)).isEnabled());
        assertTrue(((Button) top.findViewById(R.id.SetUpButton)).isEnabled());
        // Alpha 1.0, within 0.01, means the main layout is fully opaque.
        assertEquals(1.0f, top.findViewById(R.id.MainLinearLayout).getAlpha(), 0.01f);
    }

    @Test
    public void aStartScreenRecreatedBeforeItsLoadOpensTheTopScreenOnce()
    {
        // Recreating right after setup restarts the start screen while its loading is still under
        // way.
        Robolectric.buildActivity(LaunchActivity.class).setup().recreate();
        // Lets the posted work run so that any start of TopActivity has happened.
        AppDriver.idle(1000);

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int started = 0;
        // Drains every started intent; each must be TopActivity, and exactly one in total means
        // the recreated screen did not start it twice.
        for (Intent next; (next = app.getNextStartedActivity()) != null; )
        {
            assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
            started++;
        }
        assertEquals(1, started);
    }
}
