/*
 * Prepares one lens shift request whose body combines a direction prefix and a step taken from the
 * Param. The request is built once in the constructor, and each createCommandForValue1 call
 * returns that instance.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

public class ControlLensShift4RailOperation extends ControlOperation
{
    private final ExactMatchRequest command3;

    /**
     * 指定された方向と量でレンズシフトを動かすコマンドを用意する。
     *
     * @param param 動作方向と量（Param）
     */
    public ControlLensShift4RailOperation( ProjectorInfo projector, Object param)
    {
        super(projector.getModelInfo().getSessionCommand(), projector.getModelInfo().getLensShift4Rail());

        String bodyValue = "";
        // param must be a Param of this class, or the cast or switch throws. The first two digits
        // follow the direction (UP 01, RIGHT 02, DOWN 03, LEFT 04) and the last three the step
        // (010, 050, 100 for 1, 2, 3), so LEFT2 gives VXX:LCSI1=+04050. Unlike focus and zoom,
        // each of the twelve values has its own body.
        switch ((Param)param)
        {
            case UP1:
                bodyValue = "01010";
                break;
            case UP2:
                bodyValue = "01050";
                break;
            case UP3:
                bodyValue = "01100";
                break;

            case DOWN1:
                bodyValue = "03010";
                break;
            case DOWN2:
                bodyValue = "03050";
                break;
            case DOWN3:
                bodyValue = "03100";
                break;

            case LEFT1:
                bodyValue = "04010";
                break;
            case LEFT2:
                bodyValue = "04050";
                break;
            case LEFT3:
                bodyValue = "04100";
                break;

            case RIGHT1:
                bodyValue = "02010";
                break;
            case RIGHT2:
                bodyValue = "02050";
                break;
            case RIGHT3:
                bodyValue = "02100";
                break;
        }
        final String body = "VXX:LCSI1=+" + bodyValue;

        // The body is captured as a final local and returned by getBody, so the request text
        // cannot change after construction.
        command3 = new ExactMatchRequest()
        {
            @Override
            protected String getBody()
            {
                return body;
            }
        };

        command3.setPasswordRequired(false);
    }

    @Override
    protected CommState createCommandForValue1()
    {
        return command3;
    }

    /**
     * Only the names reach the switch, so the declared order here does not affect any body.
     */
    public enum Param
    {
        DOWN1,
        DOWN2,
        DOWN3,
        LEFT1,
        LEFT2,
        LEFT3,
        RIGHT1,
        RIGHT2,
        RIGHT3,
        UP1,
        UP2,
        UP3
    }
}
