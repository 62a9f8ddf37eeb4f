/*
 * Hands each tick's work to a new thread and skips ticks while the last one still runs.
 */
package com.zennolor.controlpj.controller.timer;

public abstract class ThreadedPeriodicTask extends PeriodicTimerTask
{
    private Thread thread = null;
    
    public ThreadedPeriodicTask(int interval)
    {
        super(interval);
    }

    @Override
    protected void onTick()
    {
        // 前回の処理が実行中であれば何もしない
        if (thread != null && thread.isAlive()) return;
        
        thread = null;
        // Keeps a slow doWork from holding up the Timer thread.
        thread = new Thread() {
            @Override
            public void run()
            {
                doWork();
            }
        };

        thread.start();
    }
    
    protected abstract void doWork();
}
