/*
 * Builds the "NAME ?" request and keeps the reply value unchanged as the projector name; every
 * reply is accepted.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ErrorResponse;

public class ProjectorNameCommand extends ErrorResponse {
    /**
     * Empty until the first reply is stored.
     */
    private String projectorName = "";

    public ProjectorNameCommand(){
        buildControlRequest("NAME ?");
    }

    @Override
    protected boolean checkValue(String line) {
        projectorName = line;

        return true;
    }

    public String getProjectorName() {
        return projectorName;
    }
}
