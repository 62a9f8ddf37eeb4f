package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Stateless command whose body is always "RC1:72", so instances are interchangeable.
 */
public class Rc72Command extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public Rc72Command() {
        super();
    }

    @Override
    protected String getBody() {

        return "RC1:72";
    }

    // not have to setter.
}
