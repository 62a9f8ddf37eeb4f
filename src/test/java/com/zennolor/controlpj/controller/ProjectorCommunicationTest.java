/*
 * Checks projector registration and power control end to end through the app's own managers. Each
 * test starts a ProjectorStandIn, registers it through ProjectorInfoManager and powers it through
 * ControlDispatcher. The outcome arrives later, from listeners that push into one shared queue.
 * Registering or starting a control only returns whether the request was taken, so every helper
 * first asserts Success and then waits on the queue for the real result. The settings object is
 * shared with the running projector, and errorReplyFailsTheControl changes its replies after
 * start.
 */
package com.zennolor.controlpj.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.events.LensPartListener;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.controller.process.operation.MakerNameOperation;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ErrorResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/** The communication layer, driven through the app's own tasks and operations (ControlScheduler). */
@RunWith(RobolectricTestRunner.class)
public class ProjectorCommunicationTest
{
    /**
     * Shared with the running ProjectorStandIn, so the address and port set in setUp must match
     * what register() passes.
     */
    private final StandInSettings settings = new StandInSettings();
    private ProjectorStandIn projector;
    /**
     * Both listeners feed this one queue, so registration and control results are taken in the
     * order they were reported; no test waits for more than three.
     */
    private final BlockingQueue<ErrorResult> results = new ArrayBlockingQueue<>(10);
    /**
     * Each method reference is kept in a field because evaluating results::add again makes a new
     * object, which would not match the registered one when tearDown removes it.
     */
    private final LensPartListener registered = results::add;
    private final PowerListener controlled = results::add;

    @Before
    public void setUp() throws Exception
    {
        AppDriver.launch();
        settings.bindAddress = "192.0.2.11";
        settings.ntControlPort = 1030;
        // Reads the app's private default maker name so the projector answers with the name the
        // app expects; renaming that constant makes this throw NoSuchFieldException.
        Field maker = MakerNameOperation.class.getDeclaredField("DEFAULT_MANUFACTURER");
        maker.setAccessible(true);
        settings.maker = (String) maker.get(null);
        projector = new ProjectorStandIn(settings);
        projector.start();
        ProjectorInfoManager.getInstance().addRegisterListener(registered);
        ControlDispatcher.getInstance().addProcessListener(controlled);
    }

    @After
    public void tearDown()
    {
        ProjectorInfoManager.getInstance().removeRegisterListener(registered);
        ControlDispatcher.getInstance().removeProcessListener(controlled);
        projector.stop();
    }

    /**
     * Waits up to 20 s for the next report, so a missing one fails the test instead of hanging it.
     */
    private ErrorResult next() throws InterruptedException
    {
        ErrorResult result = results.poll(20, TimeUnit.SECONDS);
        assertTrue("no result", result != null);
        return result;
    }

    /**
     * registerProjector only accepts the request; the outcome comes later through the register
     * listener, which next() takes from the queue.
     */
    private ErrorId register(String password, String pjlinkPassword) throws InterruptedException
    {
        assertEquals(ErrorId.Success, ProjectorInfoManager.getInstance()
                .registerProjector("192.0.2.11", "admin", password, pjlinkPassword, 1030));
        return next().getErrorId();
    }

    /**
     * Starts the control on every registered projector id and returns the first result reported.
     */
    private ErrorId power(ProjectorControlId id) throws InterruptedException
    {
        UUID[] ids = ProjectorInfoManager.getInstance().getProjectorIds();
        assertEquals(ErrorId.Success, ControlDispatcher.getInstance().startProcesses(ids, id));
        return next().getErrorId();
    }

    @Test
    public void registersWithPasswordsAndPowersOnOverPjlink() throws Exception
    {
        assertEquals(ErrorId.Success, register("password", "password"));
        ProjectorInfo info = ProjectorInfoManager.getInstance()
                .getProjectorInfo(ProjectorInfoManager.getInstance().getProjectorIds()[0]);
        assertEquals("PJ-A100", info.getModelName());
        assertTrue(projector.getCommandLog().contains("20QPW"));

        assertEquals(ErrorId.Success, power(ProjectorControlId.PowerOn));
        assertTrue(projector.isPowerOn());
    }

    @Test
    public void wrongPasswordsAreReportedAsSuch() throws Exception
    {
        // The control password is wrong first, then the PJLink one; both come back as
        // PasswordNotEqual, and neither attempt leaves a projector registered.
        assertEquals(ErrorId.PasswordNotEqual, register("wrong", "password"));
        assertEquals(ErrorId.PasswordNotEqual, register("password", "wrong"));
        assertEquals(0, ProjectorInfoManager.getInstance().getProjectorCount());
    }

    @Test
    public void errorReplyFailsTheControl() throws Exception
    {
        assertEquals(ErrorId.Success, register("password", "password"));
        // Set only after registering, so registration still succeeds; the error reply to the
        // PJLink power-on command must make the control fail without switching the projector on.
        settings.pjlinkReplies.put("POWR 1", "ERR3");

        assertEquals(ErrorId.CommunicationError, power(ProjectorControlId.PowerOn));
        assertTrue(!projector.isPowerOn());
    }
}
