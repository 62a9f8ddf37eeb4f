/*
 * Builds the "INF1 ?" request and stores the reply value unchanged for getManufacturer, accepting
 * every line, including null.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ErrorResponse;

public class ManufacturerCommand extends ErrorResponse {
    /**
     * Empty until a reply is accepted.
     */
    private String manufacturer = "";

    public ManufacturerCommand(){
        buildControlRequest("INF1 ?");
    }

    @Override
    protected boolean checkValue(String line) {

        manufacturer = line;

        return true;
    }

    public String getManufacturer() {
        return manufacturer;
    }
}
