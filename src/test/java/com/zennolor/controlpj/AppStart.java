package com.zennolor.controlpj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/**
 * The README's start: runs LaunchActivity in Robolectric as the phone's launcher would, with a
 * projector stand-in listening on 192.0.2.11, and prints the screen it reaches with its visible
 * texts. Run it with: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        StandInSettings settings = new StandInSettings();
        settings.bindAddress = "192.0.2.11";
        ProjectorStandIn projector = new ProjectorStandIn(settings);
        projector.start();
        try
        {
            Activity screen = AppDriver.launch();
            System.out.println("Projector stand-in on " + settings.bindAddress);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }
        finally
        {
            projector.stop();
        }
    }

    private static void print(View view)
    {
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
