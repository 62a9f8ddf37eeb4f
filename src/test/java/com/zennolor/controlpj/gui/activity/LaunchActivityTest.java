package com.zennolor.controlpj.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.controller.ProjectorInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest
{
    @Test
    public void startLoadsAllDataAndReachesTopScreen()
    {
        Activity top = AppDriver.launch();

        assertTrue(top instanceof TopActivity);
        assertTrue(ProjectorInfoManager.getInstance().hasContext());
        assertEquals(2, ModelInfoManager.getInstance().getModelnameList4Demo().size());
        assertTrue(((Button) top.findViewById(R.id.ProjectorManagerButton)).isEnabled());
        assertTrue(((Button) top.findViewById(R.id.SetUpButton)).isEnabled());
        assertEquals(1.0f, top.findViewById(R.id.MainLinearLayout).getAlpha(), 0.01f);
    }
}
