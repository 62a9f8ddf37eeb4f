package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.task.ControllerLog;
import com.zennolor.controlpj.data.modelinformation.ModelParameterInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlCommunicationMode;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlMessage;

/**
 * Command object for querying device is supported, and current values
 */
public abstract class StatusQuery {
    /**
     * Model information to be check as for session command support
     */
    private ModelParameterInfo sessionCommand = null;
    /**
     * Model information to be check
     */
    protected ModelParameterInfo statusParam = null;
    /**
     * Command used to retrieve the setting
     */
    protected CommState command = null;

    /**
     * Constructor
     *
     * @param session model information of session command support
     * @param param model information to be check
     */
    public StatusQuery(ModelParameterInfo session, ModelParameterInfo param) {
        // Neither argument may be null. prepareCommand always calls statusParam.valid(), and it
        // calls sessionCommand.valid() whenever it builds an NtControlMessage.
        sessionCommand = session;
        statusParam = param;
    }

    /**
     * Check success of command execution
     *
     * @param resultCommand command object after execution
     * @return result of check
     */
    protected boolean checkResult(CommState resultCommand) {
        // The command counts as successful only when ControllerLog maps it to ErrorId.Success.
        // Every other id counts as failure.
        ErrorId errorId = ControllerLog.checkResponse(resultCommand);
        return ErrorId.Success == errorId;
    }

    /**
     * Remove prior information
     *
     * @param projectorInfo information to be changed
     */
    protected abstract void clearInfo(ProjectorInfo projectorInfo);

    /**
     * Prepare and return command object to execute acquisition process, return null if not supported
     *
     * @return command object
     */
    public CommState prepareCommand() {
        // The field is reset first, so an early return never leaves the command from an earlier
        // call. applyResult reads this same field after the caller has executed the command.
        command = null;
        if (!statusParam.valid()) {
            return command;
        }

        CommState tempCommand = null;
        // Only parameter values 1 to 5 select a factory method. Any other valid value leaves
        // command null, and applyResult treats null as unsupported and returns success.
        if (1 == statusParam.getValue()) {
            tempCommand = createCommandForValue1();
        } else if (2 == statusParam.getValue()) {
            tempCommand = createCommandForValue2();
        } else if (3 == statusParam.getValue()) {
            tempCommand = createCommandForValue3();
        } else if (4 == statusParam.getValue()) {
            tempCommand = createCommandForValue4();
        } else if (5 == statusParam.getValue()) {
            tempCommand = createCommandForValue5();
        }
        command = tempCommand;

        // Session continuation is set only on NtControl messages, and only when the model reports
        // session command support. Any other command is returned unchanged.
        if (command != null && command instanceof NtControlMessage && sessionCommand.valid()) {
            ((NtControlMessage) command).setMode(NtControlCommunicationMode.SESSION_CONTINUATION);
        }
        return command;
    }

    /**
     * Override for value 1
     */
    protected CommState createCommandForValue1() {
        // A factory that returns null marks that value as unsupported. The same default is used
        // for values 2 to 5.
        return null;
    }

    /**
     * Override for value 2
     */
    protected CommState createCommandForValue2() {
        return null;
    }

    /**
     * Override for value 3
     */
    protected CommState createCommandForValue3() {
        return null;
    }

    /**
     * Override for value 4
     */
    protected CommState createCommandForValue4() {
        return null;
    }

    /**
     * Override for value 5
     */
    protected CommState createCommandForValue5() {
        return null;
    }

    /**
     * Apply acquired result and return result of acquisition, true for success or if not supported
     *
     * @param projectorInfo information to be changed
     * @return result of acquisition
     */
    public boolean applyResult(ProjectorInfo projectorInfo) {
        // The old value is cleared before any check. This way every return path, including
        // unsupported and failed ones, leaves no stale value from an earlier query.
        clearInfo(projectorInfo);

        if (command == null) {
            return true; // No error if not supported
        }

        if (!statusParam.valid() || !checkResult(command)) {
            return false; // Internal error or affirmation failure
        }

        // ret stays false for any value outside 1 to 5.
        boolean ret = false;
        if (1 == statusParam.getValue()) {
            ret = applyValue1(projectorInfo, command);
        } else if (2 == statusParam.getValue()) {
            ret = applyValue2(projectorInfo, command);
        } else if (3 == statusParam.getValue()) {
            ret = applyValue3(projectorInfo, command);
        } else if (4 == statusParam.getValue()) {
            ret = applyValue4(projectorInfo, command);
        } else if (5 == statusParam.getValue()) {
            ret = applyValue5(projectorInfo, command);
        }

        return ret;
    }

    /**
     * Apply for value 1
     *
     * @param projectorInfo information to be changed
     * @param command command object after execution
     * @return result of application
     */
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        // The default returns false. A subclass that creates a command for a value must also
        // override the matching apply method, otherwise applyResult fails even on a successful
        // reply.
        return false;
    }

    /**
     * Apply for value 2
     *
     * @param projectorInfo information to be changed
     * @param command command object after execution
     * @return result of application
     */
    protected boolean applyValue2(ProjectorInfo projectorInfo, CommState command) {
        return false;
    }

    /**
     * Apply for value 3
     *
     * @param projectorInfo information to be changed
     * @param command command object after execution
     * @return result of application
     */
    protected boolean applyValue3(ProjectorInfo projectorInfo, CommState command) {
        return false;
    }

    /**
     * Apply for value 4
     *
     * @param projectorInfo information to be changed
     * @param command command object after execution
     * @return result of application
     */
    protected boolean applyValue4(ProjectorInfo projectorInfo, CommState command) {
        return false;
    }

    /**
     * Apply for value 5
     *
     * @param projectorInfo information to be changed
     * @param command command object after execution
     * @return result of application
     */
    protected boolean applyValue5(ProjectorInfo projectorInfo, CommState command) {
        return false;
    }
}
