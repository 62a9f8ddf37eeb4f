/*
 * Prepares one lens zoom request from a Param. The request is built once in the constructor, and
 * each createCommandForValue1 call returns that same instance.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

public class ControlLensZoom4RailOperation extends ControlOperation
{
    private final ExactMatchRequest command4;

    /**
     * 指定された方向と量でレンズズームを動かすコマンドを用意する。
     *
     * @param param 動作方向と量（Param）
     */
    public ControlLensZoom4RailOperation( ProjectorInfo projector, Object param)
    {
        super(projector.getModelInfo().getSessionCommand(), projector.getModelInfo().getLensShift4Rail());

        String bodyValue = "";
        // param must be a Param of this class: another type throws ClassCastException and null
        // throws NullPointerException. WIDE2 and WIDE3 both give 01100, and TALE2 and TALE3 both
        // give 02100, so TALE1 yields VXX:LCZI1=+02010.
        switch ((Param) param)
        {
            case WIDE1:
                bodyValue = "01010";
                break;
            case WIDE2:
            case WIDE3:
                bodyValue = "01100";
                break;
            case TALE1:
                bodyValue = "02010";
                break;
            case TALE2:
            case TALE3:
                bodyValue = "02100";
                break;
        }
        final String body = "VXX:LCZI1=+" + bodyValue;

        // The body is captured as a final local so the anonymous request returns it from getBody.
        command4 = new ExactMatchRequest()
        {
            @Override
            protected String getBody()
            {
                return body;
            }
        };

        command4.setPasswordRequired(false);
    }

    @Override
    protected CommState createCommandForValue1()
    {
        return command4;
    }

    public enum Param
    {
        WIDE1,
        WIDE2,
        WIDE3,
        TALE1,
        TALE2,
        TALE3
    }
}
