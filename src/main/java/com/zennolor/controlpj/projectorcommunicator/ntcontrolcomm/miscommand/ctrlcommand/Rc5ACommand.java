package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Stateless command, so every instance sends the same fixed body "RC1:5A".
 */
public class Rc5ACommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public Rc5ACommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "RC1:5A";
    }

    // not have to setter.
}
