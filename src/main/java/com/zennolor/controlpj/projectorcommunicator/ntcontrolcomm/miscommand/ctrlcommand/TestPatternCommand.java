package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

public class TestPatternCommand extends ExactMatchRequest {
    private TestPatternMode pattern = TestPatternMode.NONE;

    // Constructor
    public TestPatternCommand() {
        super();
    }

    @Override
    protected String getBody() {

        // Built on every call from the current pattern, so setTestPatternMode may run any time
        // before sending. A null pattern throws here.
        return String.format("OTS:%s", pattern.getString());
    }

    // Setter
    public void setTestPatternMode(TestPatternMode pattern) { this.pattern = pattern; }
}
