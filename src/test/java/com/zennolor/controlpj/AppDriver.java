package com.zennolor.controlpj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zennolor.controlpj.gui.activity.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;

/** Drives the app as a user does: starts it from the launcher and follows the intents it starts. */
public final class AppDriver
{
    private AppDriver()
    {
    }

    public static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts LaunchActivity as the launcher does and returns the screen it leads to. */
    public static Activity launch()
    {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle(1000);
        return follow(launch);
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from)
    {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
        {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try
        {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, next).setup().get();
            idle(1000);
            return activity;
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view by id and lets the main looper run. */
    public static void click(Activity activity, int id)
    {
        View view = activity.findViewById(id);
        assertEquals("visible " + activity.getResources().getResourceEntryName(id), View.VISIBLE, view.getVisibility());
        view.performClick();
        idle(500);
    }

    /** Comes back to {@code below} after the screen it started has finished: pauses and resumes it as the system would. */
    public static void returnTo(Activity below)
    {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(below);
        ReflectionHelpers.callInstanceMethod(Activity.class, below, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume()"));
        idle(500);
    }
}
