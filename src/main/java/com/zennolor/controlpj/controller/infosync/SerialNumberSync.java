/*
 * Keeps the serial number in ProjectorInfo in step with the projector: the base gets the model's
 * session command and serial query, a mandatory serial-number query reads the reply, and
 * applyValue1 stores the number.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.SerialNumberQuery;

public class SerialNumberSync extends StatusQuery {

    public SerialNumberSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getStatusSerial());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Cleared to null, leaving no serial recorded until a reply is applied.
        projectorInfo.setSerialNumber(null);
    }

    @Override
    protected CommState createCommandForValue1() {
        SerialNumberQuery serialNumberQuery = new SerialNumberQuery();
        serialNumberQuery.setMandatory(true);
        return serialNumberQuery;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        SerialNumberQuery serialNumberQuery = (SerialNumberQuery)commState;
        // Stored as returned; true is returned for every reply.
        projectorInfo.setSerialNumber(serialNumberQuery.getSerialNumber());
        return true;
    }
}
