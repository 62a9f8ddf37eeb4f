package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlMessage;

public class TestPatternCommand extends NtControlMessage {
    private TestPatternMode pattern = TestPatternMode.NONE;

    // Constructor
    public TestPatternCommand() {
        super();
    }

    @Override
    protected String getBody() {

        // Built on every call from the current pattern, so setPattern may run any time before
        // sending. A null pattern throws here.
        return String.format("OTS:%s", pattern.getString());
    }

    // Setter
    public void setPattern(TestPatternMode pattern) { this.pattern = pattern; }
}
