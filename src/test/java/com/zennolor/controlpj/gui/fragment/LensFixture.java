package com.zennolor.controlpj.gui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.ProjectorFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.ControlScheduler;
import com.zennolor.controlpj.gui.activity.ControlActivity;

import org.robolectric.shadows.ShadowAlertDialog;

import stub.projector.ProjectorStandIn;

/** Lens jobs: the LENS tab reached as a user does, touches, waits and the app's dialogs. */
final class LensFixture
{
    private LensFixture()
    {
    }

    /** The stand-ins registered and selected through the app's screens, then Control -> LENS tab. */
    static ControlActivity lensTab(Activity top, ProjectorStandIn... projectors)
    {
        ControlActivity control = ProjectorFixture.registerAndSelect(top, projectors);
        AppDriver.idle(1000);
        control.findViewById(R.id.TabLens).findViewById(R.id.IconImageView).performClick();
        AppDriver.idle(500);
        return control;
    }

    /** Runs the main looper until no control or information task is left (bounded). */
    static void settle()
    {
        ProjectorFixture.poll(() -> !ControlScheduler.getInstance().isBusy(), 20000);
        AppDriver.idle(100);
    }

    /** Waits, without running the main looper, until no task is left (bounded). */
    static void awaitTasks() throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        while (ControlScheduler.getInstance().isBusy() && System.currentTimeMillis() < end)
        {
            Thread.sleep(10);
        }
    }

    /** Waits, without running the main looper, until the stand-in got this body n times and no task is left. */
    static void awaitSent(ProjectorStandIn projector, String body, int n) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        while ((projector.getCommandLog().stream().filter(c -> c.endsWith(body)).count() < n
                || ControlScheduler.getInstance().isBusy()) && System.currentTimeMillis() < end)
        {
            Thread.sleep(10);
        }
    }

    /** Sends one touch action to the middle of the view, at (dx, dy) from it. */
    static void touch(View view, int action, float dx, float dy)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f + dx, view.getHeight() / 2f + dy, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap (down, up), then the tasks it starts run to their end. */
    static void tap(View view)
    {
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, MotionEvent.ACTION_UP, 0, 0);
        settle();
    }

    /** The message of the app's latest dialog (its own message view). */
    static String dialogText()
    {
        return text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    private static String text(View view)
    {
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).length() > 0)
        {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            String found = text(((ViewGroup) view).getChildAt(i));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** Presses a button of the app's latest dialog, then lets the tasks it starts finish. */
    static void answer(int which)
    {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        AppDriver.idle(100);
        settle();
    }
}
