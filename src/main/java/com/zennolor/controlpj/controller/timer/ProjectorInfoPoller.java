package com.zennolor.controlpj.controller.timer;

import com.zennolor.controlpj.controller.ProjectorInfoManager;

import java.util.UUID;

/**
 * Refreshes one projector's information at a fixed interval. The results reach the refresh
 * listeners registered with ProjectorInfoManager.
 */
public class ProjectorInfoPoller extends ThreadedPeriodicTask
{
    private static final int pollInterval = 5000;
    private final UUID projectorId;

    public ProjectorInfoPoller(UUID projectorId)
    {
        super(pollInterval);
        this.projectorId = projectorId;
    }

    @Override
    protected void doWork()
    {
        // A refresh still queued or running for this projector is simply left to finish.
        ProjectorInfoManager.getInstance().refreshProjector(projectorId);
    }
}
