/*
 * Builds the "INF2 ?" request and keeps the reply value unchanged as the product name; every reply
 * is accepted.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ErrorResponse;

public class ProductNameCommand extends ErrorResponse {
    /**
     * Empty until the first reply is stored.
     */
    private String productName = "";

    public ProductNameCommand(){
        buildControlRequest("INF2 ?");
    }

    @Override
    protected boolean checkValue(String line) {
        productName = line;

        return true;
    }

    public String getProductName() {
        return productName;
    }
}
