package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Stateless command whose body is always "RC1:3B", so instances are interchangeable.
 */
public class Rc3BCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public Rc3BCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "RC1:3B";
    }

    // not have to setter.
}
