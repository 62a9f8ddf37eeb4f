/*
 * Runs onTick on a java.util.Timer thread every period milliseconds at a fixed rate, with the
 * first run one period after start.
 */
package com.zennolor.controlpj.controller.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定期的にタスクを実行するクラス
 */
public abstract class PeriodicTimerTask
{
    private int defaultInterval = 1000;
    private Timer timer = null;
    private TimerTask task = null;
    private int period = defaultInterval;
    
    public PeriodicTimerTask(int interval)
    {
        // Zero or negative intervals fall back to 1000 ms.
        period = (interval > 0) ? interval : defaultInterval;

        // This one TimerTask is reused, and a TimerTask can be scheduled only once, so start works
        // once per instance.
        task = new TimerTask()
        {
            @Override
            public void run()
            {
                tick();
            }
        };
    }
    
    protected void tick()
    {
        onTick();
    }

    protected abstract void onTick();

    public void start()
    {
        timer = new Timer();
        timer.scheduleAtFixedRate(task, period, period);
    }
    
    public void stop()
    {
        // Needs a prior start, since timer is null otherwise.
        timer.cancel();
        timer = null;
    }
}
