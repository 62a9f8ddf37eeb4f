/*
 * Tests the parts of auto-focus one at a time: FocusScorer on generated checkerboard frames, the
 * focus-level tasks fed with made-up level sequences, and two lens phases run against a
 * ProjectorStandIn. The task tests share one pattern. listen() puts the first report into a
 * one-slot queue, and outcome() starts the task, feeds it samples and waits. An outcome of {abort}
 * means either the task gave up or the helper aborted it after 300 ms without a report. Lens
 * phases go through run(), which retries start() while a previous run's thread is still ending and
 * then waits for the step or finish report.
 */
package com.zennolor.controlpj.controller.autofocus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.AutoFocusFixture;
import com.zennolor.controlpj.ProjectorFixture;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.focuslevel.DirectionTask;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelAdjust3;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelListener;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelTask;
import com.zennolor.controlpj.controller.autofocus.focuslevel.InitTask;
import com.zennolor.controlpj.controller.autofocus.focuslevel.ScanTask;
import com.zennolor.controlpj.controller.autofocus.phase.Adjust2Phase;
import com.zennolor.controlpj.controller.autofocus.phase.AutoFocusPhaseListener;
import com.zennolor.controlpj.controller.autofocus.phase.AutoFocusTask;
import com.zennolor.controlpj.controller.autofocus.phase.Direction1Phase;
import com.zennolor.controlpj.data.projectorinformation.LensPosition;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/** The rules the auto-focus run rests on: the focus score, and where each phase goes next. */
@RunWith(RobolectricTestRunner.class)
public class AutoFocusRulesTest
{
    /**
     * Only lensPhasesFollowTheFocusPosition starts a projector, so tearDown has to allow null.
     */
    private ProjectorStandIn projector;

    @After
    public void tearDown()
    {
        if (projector != null)
        {
            projector.stop();
        }
    }

    /** A 120 x 200 frame: 8-pixel black and white squares in the top 100 rows, grey below, box-blurred by radius. */
    private static Bitmap frame(int radius)
    {
        // Each pixel is the mean of its (2r+1) by (2r+1) window: radius 0 gives the unblurred
        // pattern, and radius 2 averages 25 samples, which softens the square edges.
        Bitmap bitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++)
        {
            for (int x = 0; x < 120; x++)
            {
                double sum = 0;
                for (int dy = -radius; dy <= radius; dy++)
                {
                    for (int dx = -radius; dx <= radius; dx++)
                    {
                        // Rows are clamped to 0..199, so the blur repeats the edge rows; columns
                        // are not clamped, but integer division maps x+dx of -1 or -2 to square 0,
                        // the same square as x 0..7.
                        int yy = Math.max(0, Math.min(199, y + dy));
                        // Rows from 100 down are flat grey 128; above them an even square-index
                        // sum gives white 255, so (0,0) is white and (8,0) is black.
                        sum += yy >= 100 ? 128 : ((x + dx) / 8 + yy / 8) % 2 == 0 ? 255 : 0;
                    }
                }
                // Example: with radius 1, a window holding 3 white and 6 black pixels gives 765 /
                // 9 = 85.
                int v = (int) (sum / ((2 * radius + 1) * (2 * radius + 1)));
                // Puts v in red, green and blue with full alpha, so v = 128 becomes 0xff808080.
                bitmap.setPixel(x, y, 0xff000000 | v << 16 | v << 8 | v);
            }
        }
        return bitmap;
    }

    @Test
    public void focusScoreRanksSharpAboveBlurredWithinItsRegion()
    {
        AutoFocusFixture.openCv();
        FocusScorer scorer = new FocusScorer();
        // the region is given in landscape image coordinates (height 120) of this portrait frame:
        // landscape x 10..60 are the frame's rows 10..60, in the squares
        scorer.setRegion(new Rect(10, 10, 60, 60), 120);
        double sharp = scorer.computeSharpness(frame(0));
        double blurred = scorer.computeSharpness(frame(2));
        // Both bounds matter: the blurred frame must still score above zero, and the sharp frame
        // must score more than twice as high.
        assertTrue(sharp + " / " + blurred, sharp > 2 * blurred && blurred > 0);
        // landscape x 130..180 are the grey rows
        scorer.setRegion(new Rect(130, 10, 180, 60), 120);
        // Uniform grey has no edges, so the score there is zero within 1e-9 even for the sharp
        // frame.
        assertEquals(0, scorer.computeSharpness(frame(0)), 1e-9);
    }

    /** Where a focus-level task reports: {next phase, direction}, {error} or {abort}. */
    private static BlockingQueue<Object[]> listen(FocusLevelTask task)
    {
        // One slot is enough because the helpers read only the first report of a run.
        BlockingQueue<Object[]> result = new ArrayBlockingQueue<>(1);
        task.setListener(new FocusLevelListener()
        {
            public void onComplete(Object s, ErrorId e, AutoFocusStatus status, AutoFocusStatus phase, SearchDirection d)
            {
                // The fourth argument is the phase the task hands over to, kept with the search
                // direction; the ErrorId is not recorded.
                result.add(new Object[] {phase, d});
            }

            public void onError(Object s, ErrorId e, AutoFocusStatus status)
            {
                result.add(new Object[] {e});
            }

            public void onAbort(Object s, AutoFocusStatus status)
            {
                result.add(new Object[] {"abort"});
            }
        });
        return result;
    }

    /** Runs a focus-level task until it reports; returns {next phase, direction} or {abort}. */
    private static Object[] outcome(FocusLevelTask task, double... samples) throws InterruptedException
    {
        BlockingQueue<Object[]> result = listen(task);
        task.start();
        for (double sample : samples)
        {
            task.onSample(sample);
            Thread.sleep(15);
        }
        // A task that has not decided within 300 ms of its last sample is aborted, so the test
        // gets {abort} instead of blocking; if even the abort goes unanswered for 5 s, the result
        // is null.
        Object[] outcome = result.poll(300, TimeUnit.MILLISECONDS);
        if (outcome == null)
        {
            task.abort();
            outcome = result.poll(5, TimeUnit.SECONDS);
        }
        return outcome;
    }

    private static Object[] direction(double... levels) throws InterruptedException
    {
        // The decision comes only from the levels set beforehand, so outcome() is called with no
        // samples.
        DirectionTask task = new DirectionTask(null);
        task.setLevels(levels);
        return outcome(task);
    }

    private static double[] ramp(int count, double start, double step)
    {
        double[] values = new double[count];
        for (int i = 0; i < count; i++)
        {
            // Example: ramp(12, 0, 20) gives 0, 20, ..., 220, and ramp(12, 240, -20) gives 240
            // down to 20.
            values[i] = start + i * step;
        }
        return values;
    }

    private static double[] concat(double[] a, double[] b)
    {
        // copyOf pads the copy of a with zeros up to the combined length, and arraycopy then fills
        // that tail with b.
        double[] values = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, values, a.length, b.length);
        return values;
    }

    @Test
    public void focusLevelsChooseTheDirectionAndWhenToStop() throws InterruptedException
    {
        AutoFocusStatus scan = AutoFocusStatus.Scan;
        AutoFocusStatus init = AutoFocusStatus.Init;
        // direction: a rising level keeps going the way the lens moved (Minus), a falling one turns back
        assertArrayEquals(new Object[] {scan, SearchDirection.Minus}, direction(ramp(12, 0, 20)));
        assertArrayEquals(new Object[] {scan, SearchDirection.Plus}, direction(ramp(12, 240, -20)));
        // A gentle rise (100 to 155 over twelve levels) and a steep rise of only seven levels (0
        // to 600) both send the run back to Init instead of choosing a scan direction.
        assertArrayEquals(new Object[] {init, SearchDirection.Minus}, direction(ramp(12, 100, 5)));
        assertArrayEquals(new Object[] {init, SearchDirection.Minus}, direction(ramp(7, 0, 100)));

        // scan: stops once the smoothed level has passed a peak of at least 2000, and turns back
        ScanTask peak = new ScanTask(null);
        // The last move was Plus, so turning back after the peak gives Minus; ten levels of 10 000
        // followed by five zeros form the peak.
        peak.setLastDirection(SearchDirection.Plus);
        assertArrayEquals(new Object[] {AutoFocusStatus.Adjust1, SearchDirection.Minus},
                outcome(peak, concat(ramp(10, 10_000, 0), ramp(5, 0, 0))));
        // The same shape at 1 000 stays below the 2 000 peak, so the task never reports and the
        // helper's own abort is what comes back.
        ScanTask low = new ScanTask(null);
        low.setLastDirection(SearchDirection.Plus);
        assertArrayEquals(new Object[] {"abort"}, outcome(low, concat(ramp(10, 1_000, 0), ramp(5, 0, 0))));

        // adjust 3: a flat level finishes, a changing one moves again the same way
        FocusLevelAdjust3 flat = new FocusLevelAdjust3(null);
        // Levels rising only 50 per sample (5 000 to 5 550) count as flat, so the run finishes
        // with no direction.
        flat.setSamples(ramp(12, 5_000, 50));
        assertArrayEquals(new Object[] {AutoFocusStatus.Finish, SearchDirection.Unknown}, outcome(flat));
        FocusLevelAdjust3 steep = new FocusLevelAdjust3(null);
        // Falling 500 per sample (5 000 to -500) counts as a change, so the run goes back to
        // Adjust2 in the last direction, Minus.
        steep.setSamples(ramp(12, 5_000, -500));
        steep.setLastDirection(SearchDirection.Minus);
        assertArrayEquals(new Object[] {AutoFocusStatus.Adjust2, SearchDirection.Minus}, outcome(steep));

        // a task runs from its start, so an abort right after it ends the waiting init phase
        InitTask idle = new InitTask(null);
        BlockingQueue<Object[]> stopped = listen(idle);
        idle.start();
        // Checked straight after start(), before any sample, which shows the abort reaches a task
        // that is already running.
        assertTrue(idle.isRunning());
        idle.abort();
        assertArrayEquals(new Object[] {"abort"}, stopped.poll(5, TimeUnit.SECONDS));
    }

    /** Runs a lens phase over its own NTCONTROL session; returns {result, next phase, direction}. */
    private static Object[] run(AutoFocusTask phase, SearchDirection direction) throws InterruptedException
    {
        // Keeps the first report only: a status change is recorded as {abort}, a step as {result,
        // next phase, direction}, and a finish as {result}.
        BlockingQueue<Object[]> result = new ArrayBlockingQueue<>(1);
        phase.setListener(new AutoFocusPhaseListener()
        {
            public void onStatusChanged(Object s, AutoFocusStatus status)
            {
                result.add(new Object[] {"abort"});
            }

            public void onStep(Object s, ErrorId e, int position, AutoFocusStatus status, AutoFocusStatus next,
                               SearchDirection d)
            {
                result.add(new Object[] {e, next, d});
            }

            public void onPhaseChanged(Object s, AutoFocusStatus status)
            {
            }

            public void onFinished(Object s, ErrorId e, AutoFocusStatus status)
            {
                result.add(new Object[] {e});
            }
        });
        phase.setSearchDirection(direction);
        // Reusing one phase object for back-to-back runs needs this loop: start() is retried every
        // 10 ms, and the test fails if it still throws after 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (true)
        {
            try
            {
                phase.start();
                break;
            }
            catch (InternalError stillEnding)
            {
                // the previous run's worker thread is still returning
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        }
        // The report comes from the phase's worker after it has talked to the projector, so up to
        // 10 s is allowed.
        Object[] outcome = result.poll(10, TimeUnit.SECONDS);
        assertNotNull(outcome);
        return outcome;
    }

    @Test
    public void lensPhasesFollowTheFocusPosition() throws InterruptedException
    {
        AppDriver.launch();
        StandInSettings settings = ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100");
        settings.searchPort = -1;
        projector = ProjectorFixture.startStandIn(settings);
        // The phases get a ProjectorInfo built from the same settings the projector runs with, so
        // no registration through the app is needed; a new LensPosition is attached before the
        // phases run.
        ProjectorInfo info = new ProjectorInfo(settings.bindAddress, settings.ntUser, settings.ntPassword,
                settings.pjlinkPassword, settings.ntControlPort, "PJ-A100");
        info.setLensPositionInfo(new LensPosition());

        // direction 1: at or below 300 the lens first goes to the near end, above it backs off
        projector.setLensPosition(ProjectorStandIn.FOCUS, 300);
        assertArrayEquals(new Object[] {ErrorId.Success, AutoFocusStatus.Init, SearchDirection.Minus},
                run(new Direction1Phase(info), SearchDirection.Unknown));
        projector.setLensPosition(ProjectorStandIn.FOCUS, 301);
        assertArrayEquals(new Object[] {ErrorId.Success, AutoFocusStatus.Direction2, SearchDirection.Minus},
                run(new Direction1Phase(info), SearchDirection.Unknown));

        // adjust 2: two steps the asked way per run, five runs at most, then the run finishes
        Adjust2Phase adjust = new Adjust2Phase(info);
        // The same phase object runs six times, so its run count carries over: focus starts at 301
        // and each run adds 2, giving 303 after the first run and 311 after the fifth.
        for (int i = 1; i <= 5; i++)
        {
            assertArrayEquals(new Object[] {ErrorId.Success, AutoFocusStatus.Adjust3, SearchDirection.Plus},
                    run(adjust, SearchDirection.Plus));
            assertEquals(301 + 2 * i, projector.getLens(ProjectorStandIn.FOCUS));
        }
        // The sixth run reports Finish without moving the lens, so focus stays at 311.
        assertArrayEquals(new Object[] {ErrorId.Success, AutoFocusStatus.Finish, SearchDirection.Unknown},
                run(adjust, SearchDirection.Plus));
        assertEquals(311, projector.getLens(ProjectorStandIn.FOCUS));
    }
}
