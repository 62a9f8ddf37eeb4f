package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Stateless command whose body is always "RC1:7A", so instances are interchangeable.
 */
public class Rc7ACommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public Rc7ACommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "RC1:7A";
    }

    // not have to setter.
}
