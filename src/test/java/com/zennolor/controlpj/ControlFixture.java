package com.zennolor.controlpj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.ControlScheduler;
import com.zennolor.controlpj.gui.activity.ControlActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/** Control and status jobs: the control screen reached as a user does, touches, waits, results. */
public final class ControlFixture
{
    private ControlFixture()
    {
    }

    /** A new app process (sound and vibration settings as given, stored as the app stores them), started. */
    public static Activity launch(boolean sound, boolean vibration)
    {
        SetUpFixture.restartProcess();
        renew(ControlDispatcher.class);
        renew(ControlScheduler.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_SOUND", sound).putBoolean("KEY_VIBRATION", vibration).commit();
        return ProjectorFixture.launchFresh();
    }

    /** Registers and selects the stand-ins through the app's screens; the control screen shown again. */
    public static ControlActivity control(Activity top, ProjectorStandIn... standIns)
    {
        ControlActivity control = ProjectorFixture.registerAndSelect(top, standIns);
        AppDriver.returnTo(control);
        return control;
    }

    /** Taps a tab of the control screen. */
    public static void tab(ControlActivity control, int tabId)
    {
        control.findViewById(tabId).findViewById(R.id.TitleTextView).performClick();
        AppDriver.idle(500);
    }

    /** A finger on the button (down, up); then the control it sends runs to its end. */
    public static void press(View button)
    {
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        settle();
    }

    /** The finger stays on the button for about {@code millis}, the app running meanwhile; then it lifts. */
    public static void hold(View button, long millis) throws InterruptedException
    {
        touch(button, MotionEvent.ACTION_DOWN);
        run(millis);
        touch(button, MotionEvent.ACTION_UP);
        settle();
    }

    /** Lets the app run for about {@code millis} of real time: its threads, and the main looper with them. */
    public static void run(long millis) throws InterruptedException
    {
        for (long t = 0; t < millis; t += 50)
        {
            AppDriver.idle(50);
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until no control or status task is left (bounded). */
    public static void settle()
    {
        AppDriver.idle(100);
        ProjectorFixture.poll(() -> !ControlScheduler.getInstance().isBusy(), 20000);
        AppDriver.idle(200);
    }

    /** The text of the screen's ControlResultView. */
    public static String result(Activity screen)
    {
        return ((TextView) screen.findViewById(R.id.ResultTextView)).getText().toString();
    }

    /** Waits (bounded) until the screen's ControlResultView shows exactly these lines. */
    public static void assertResult(Activity screen, String... lines)
    {
        assertEventually(String.join("\n", lines), () -> result(screen));
    }

    /** Waits (bounded, the app running) until the value shown equals the expected one. */
    public static <T> void assertEventually(T expected, Supplier<T> actual)
    {
        try
        {
            ProjectorFixture.poll(() -> expected.equals(actual.get()), 15000);
        }
        catch (AssertionError e)
        {
            assertEquals(expected, actual.get());
        }
    }

    /** The app's own text for a result. */
    public static String message(ErrorId id)
    {
        Context app = RuntimeEnvironment.getApplication();
        return app.getString(CommonUtils.getResourceId(app, id.toString(), "string"));
    }

    private static void touch(View view, int action)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        AppDriver.idle(10);
    }

    private static void renew(Class<?> singleton)
    {
        try
        {
            Constructor<?> constructor = singleton.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field instance = singleton.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, constructor.newInstance());
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Stand-ins started by one test and stopped after it, as a JUnit rule. */
    public static final class StandIns extends ExternalResource
    {
        private final List<ProjectorStandIn> running = new ArrayList<>();

        public ProjectorStandIn start(StandInSettings settings)
        {
            ProjectorStandIn standIn = ProjectorFixture.startStandIn(settings);
            running.add(standIn);
            return standIn;
        }

        public ProjectorStandIn start(String address, String model)
        {
            return start(ProjectorFixture.settings(address, model));
        }

        @Override
        protected void after()
        {
            running.forEach(ProjectorStandIn::stop);
        }
    }
}
