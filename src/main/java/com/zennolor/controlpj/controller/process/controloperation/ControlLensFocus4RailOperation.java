/*
 * Prepares one lens focus request from a Param. The request is built once in the constructor, and
 * every createCommandForValue1 call returns that same instance.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

public class ControlLensFocus4RailOperation extends ControlOperation
{
    private final ExactMatchRequest command2;

    /**
     * 指定された方向と量でレンズフォーカスを動かすコマンドを用意する。
     *
     * @param param 動作方向と量（Param）
     */
    public ControlLensFocus4RailOperation( ProjectorInfo projector, Object param)
    {
        super(projector.getModelInfo().getSessionCommand(), projector.getModelInfo().getLensShift4Rail());

        String bodyValue = "";
        // param must be a Param of this class: another type throws ClassCastException and null
        // throws NullPointerException. Steps 2 and 3 share a body, so FAR3 gives VXX:LCFI1=+02100,
        // the same as FAR2, while FAR1 gives VXX:LCFI1=+02010.
        switch ((Param) param)
        {
            case NEAR1:
                bodyValue = "01010";
                break;
            case NEAR2:
            case NEAR3:
                bodyValue = "01100";
                break;
            case FAR1:
                bodyValue = "02010";
                break;
            case FAR2:
            case FAR3:
                bodyValue = "02100";
                break;
        }
        final String body = "VXX:LCFI1=+" + bodyValue;

        // The body is captured as a final local so the anonymous request can return it from
        // getBody.
        command2 = new ExactMatchRequest()
        {
            @Override
            protected String getBody()
            {
                return body;
            }
        };

        // Set once here, since the same request object is handed out on each call.
        command2.setPasswordRequired(false);
    }

    @Override
    protected CommState createCommandForValue1()
    {
        return command2;
    }

    public enum Param
    {
        NEAR1,
        NEAR2,
        NEAR3,
        FAR1,
        FAR2,
        FAR3
    }
}
