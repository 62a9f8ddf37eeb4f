/*
 * Reads the geometry state into ProjectorInfo using the StatusQuery cycle. A password-flagged
 * GeometoryInfoCommand is created only when the model's geometry-status parameter is valid and
 * equals 1; any other value yields no command and applyResult returns true without a value.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.GeometoryInfoCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.GeometoryStatus;

public class GeometryQuery extends StatusQuery {
    /**
     * Constructor
     */
    public GeometryQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getStatusGeo()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // UNKNOWN rather than null marks the state as unread; it stays so when the query is
        // unsupported or its response check fails.
        projectorInfo.setGeometoryState(GeometoryStatus.UNKNOWN);
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        CommState command = new GeometoryInfoCommand();
        command.setPasswordRequired(true);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        // The cast holds because the command is the one built in createCommandForValue1.
        projectorInfo.setGeometoryState(((GeometoryInfoCommand) command).getGeometry());
        return true;
    }
}
