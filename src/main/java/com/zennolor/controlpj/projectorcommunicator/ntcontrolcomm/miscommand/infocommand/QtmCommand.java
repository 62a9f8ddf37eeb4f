/*
 * Sends the fixed body "QTM:0"; reply handling is inherited from FractionQuery.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

public class QtmCommand extends FractionQuery {
    @Override
    protected String getBody() {
        return "QTM:0";
    }
}
