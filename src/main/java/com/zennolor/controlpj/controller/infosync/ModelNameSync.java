/*
 * Stores the product name from a mandatory product-name command into ProjectorInfo, using the same
 * status-model query that ModelCheckSync passes to the base.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.ProductNameCommand;

public class ModelNameSync extends StatusQuery {

    public ModelNameSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getStatusModel());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Cleared to an empty string rather than null, unlike the other name and text fields in
        // this package.
        projectorInfo.setModelName("");
    }

    @Override
    protected CommState createCommandForValue1() {
        ProductNameCommand command = new ProductNameCommand();
        command.setMandatory(true);
        return command;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        ProductNameCommand command = (ProductNameCommand) commState;
        // The name is stored as returned, and true is returned for every reply.
        projectorInfo.setModelName(command.getProductName());
        return true;
    }
}
