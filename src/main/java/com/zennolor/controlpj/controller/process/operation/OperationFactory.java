/*
 * Maps a ProjectorControlId to a new ControlOperation bound to the given ProjectorInfo, with one
 * concrete operation class per control or per group of controls. The factory only constructs the
 * operation, and running it is left to the caller. Most controls ignore controlParam. Input select
 * and the lens position and lens memory controls cast it to Integer, and lens type casts it to
 * String. The three 4Rail lens controls pass it on as a plain Object. Empty throws, while any
 * identifier without a case yields null.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.controller.process.controloperation.ConfirmLedOperation;
import com.zennolor.controlpj.controller.process.controloperation.ConfirmScreenOperation;
import com.zennolor.controlpj.controller.process.controloperation.ControlLensFocus4RailOperation;
import com.zennolor.controlpj.controller.process.controloperation.ControlLensShift4RailOperation;
import com.zennolor.controlpj.controller.process.controloperation.ControlLensZoom4RailOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensCalibrationAllOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensCalibrationFocusOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensFocusFarOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensShiftUpOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuCursorDownOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuCursorLeftOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuCursorRightOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuCursorUpOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuDefaultOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuEnterOperation;
import com.zennolor.controlpj.controller.process.controloperation.RemoteAvMuteOffOperation;
import com.zennolor.controlpj.controller.process.controloperation.RemoteAvMuteOnOperation;
import com.zennolor.controlpj.controller.process.controloperation.RemoteInputSelectOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternCrossHatchBlueOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensPositionSetShiftVerticalOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternCrossHatchCyanOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensConfigSetTypeOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternCrossHatchGreenOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensPositionSetZoomOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternCrossHatchMagentaOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensZoomTeleOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternCrossHatchRedOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensZoomWideOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternCrossHatchWhiteOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuMenuOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternCrossHatchYellowOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber0Operation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternColorBarHorizontalOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber1Operation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternColorBarVerticalOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber2Operation;
import com.zennolor.controlpj.controller.process.controloperation.CustomTestPatternOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber3Operation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternFocusBw1Operation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber4Operation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternFocusPatternBW2Operation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber5Operation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternFocusPatternOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber6Operation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternNoneOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber7Operation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternWhiteAllOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber8Operation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternWhiteWindowOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensFocusNearOperation;
import com.zennolor.controlpj.controller.process.controloperation.MenuNumber9Operation;
import com.zennolor.controlpj.controller.process.controloperation.LensPositionSetFocusOperation;
import com.zennolor.controlpj.controller.process.controloperation.ControlOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensConfigHomePositionOperation;
import com.zennolor.controlpj.controller.process.controloperation.RemoteOsdOffOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensMemoryDeleteOperation;
import com.zennolor.controlpj.controller.process.controloperation.RemoteOsdOnOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensMemoryLoadOperation;
import com.zennolor.controlpj.controller.process.controloperation.PowerOffOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensMemorySaveOperation;
import com.zennolor.controlpj.controller.process.controloperation.PowerOnOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensShiftDownOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternAspectRatioOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensPositionSetHorizontalShiftOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternBlackAllOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensShiftLeftOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternBlackWindowOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensShiftRightOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternCircleOperation;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * Holds only the static createOperation method, so callers use it without keeping any state
 * between calls.
 */
public final class OperationFactory
{
    /**
     * 操作種別に応じたインスタンスを生成する(操作生成ファクトリー)。
     * @param projectorInfo プロジェクター情報
     * @param controlId 操作種別
     * @param controlParam 操作項目に応じたパラメータ
     * @return 生成したOperationのインスタンス
     */
    public static ControlOperation createOperation(
            ProjectorInfo projectorInfo, ProjectorControlId controlId, Object controlParam)
    {
        // Starts as null so that an identifier reaching the default branch comes back as null
        // instead of as an operation.
        ControlOperation ope = null;
        // A switch on an enum throws NullPointerException when controlId is null, before any case
        // runs.
        switch (controlId)
        {
        case Empty:
            // Empty is rejected with InternalError, which extends Error rather than Exception, so
            // handlers that catch only Exception will not stop it.
            throw new InternalError("createOperation");

        // Each simple case builds its operation from ProjectorInfo alone. The break after each
        // assignment is required, because falling through would overwrite ope with the next case's
        // operation.
        case PowerOn:
            ope = new PowerOnOperation(projectorInfo);
            break;
        case PowerOff:
            ope = new PowerOffOperation(projectorInfo);
            break;
        // The on and off states map to separate classes rather than one class taking a flag, and
        // the OSD pair below follows the same pattern.
        case AvMuteOn:
            ope = new RemoteAvMuteOnOperation(projectorInfo);
            break;
        case AvMuteOff:
            ope = new RemoteAvMuteOffOperation(projectorInfo);
            break;
        case OsdOn:
            ope = new RemoteOsdOnOperation(projectorInfo);
            break;
        case OsdOff:
            ope = new RemoteOsdOffOperation(projectorInfo);
            break;
        // The menu key cases take no parameter, so any controlParam passed with them is ignored.
        case Menu:
            ope = new MenuMenuOperation(projectorInfo);
            break;
        case Default:
            ope = new MenuDefaultOperation(projectorInfo);
            break;
        case Enter:
            ope = new MenuEnterOperation(projectorInfo);
            break;
        case CursorUp:
            ope = new MenuCursorUpOperation(projectorInfo);
            break;
        case CursorDown:
            ope = new MenuCursorDownOperation(projectorInfo);
            break;
        case CursorLeft:
            ope = new MenuCursorLeftOperation(projectorInfo);
            break;
        case CursorRight:
            ope = new MenuCursorRightOperation(projectorInfo);
            break;
        // Digits 0 to 9 each map to their own class, and no digit value travels through
        // controlParam, so adding a key means adding both a case and a class.
        case Number0:
            ope = new MenuNumber0Operation(projectorInfo);
            break;
        case Number1:
            ope = new MenuNumber1Operation(projectorInfo);
            break;
        case Number2:
            ope = new MenuNumber2Operation(projectorInfo);
            break;
        case Number3:
            ope = new MenuNumber3Operation(projectorInfo);
            break;
        case Number4:
            ope = new MenuNumber4Operation(projectorInfo);
            break;
        case Number5:
            ope = new MenuNumber5Operation(projectorInfo);
            break;
        case Number6:
            ope = new MenuNumber6Operation(projectorInfo);
            break;
        case Number7:
            ope = new MenuNumber7Operation(projectorInfo);
            break;
        case Number8:
            ope = new MenuNumber8Operation(projectorInfo);
            break;
        case Number9:
            ope = new MenuNumber9Operation(projectorInfo);
            break;

        case InputSelect:
            // controlParam must be an Integer or null here. For example, the Integer 3 yields a
            // RemoteInputSelectOperation built with 3, while the String "3" makes the cast throw
            // ClassCastException before any operation is built.
            ope = new RemoteInputSelectOperation(projectorInfo, (Integer)controlParam);
            break;

        // The eight directional shift, zoom and focus cases take no parameter, and each direction
        // has its own class.
        case LensShiftUp:
        	ope = new LensShiftUpOperation (projectorInfo);
        	break;
        case LensShiftDown:
            ope = new LensShiftDownOperation (projectorInfo);
            break;
        case LensShiftLeft:
        	ope = new LensShiftLeftOperation (projectorInfo);
            break;
        case LensShiftRight:
            ope = new LensShiftRightOperation (projectorInfo);
            break;
        case LensZoomWide:
            ope = new LensZoomWideOperation (projectorInfo);
            break;
        case LensZoomTele:
            ope = new LensZoomTeleOperation (projectorInfo);
            break;
        case LensFocusFar:
            ope = new LensFocusFarOperation (projectorInfo);
            break;
        case LensFocusNear:
            ope = new LensFocusNearOperation (projectorInfo);
            break;
        case LensShift4Rail:
        	// The 4Rail cases pass controlParam through uncast, so this method applies no type
        	// check to it and any object, including null, reaches the constructor.
        	ope = new ControlLensShift4RailOperation (projectorInfo, controlParam);
        	break;
        case LensZoom4Rail:
        	ope = new ControlLensZoom4RailOperation (projectorInfo, controlParam);
        	break;
        case LensFocus4Rail:
        	ope = new ControlLensFocus4RailOperation (projectorInfo, controlParam);
        	break;
        case lensShiftVerticalPosition:
        	// Position controls cast controlParam to Integer. A null passes the cast unchanged,
        	// while any non-Integer value throws ClassCastException here.
        	ope = new LensPositionSetShiftVerticalOperation(projectorInfo, (Integer)controlParam);
        	break;
        case lensShiftHorizontalPosition:
        	ope = new LensPositionSetHorizontalShiftOperation(projectorInfo, (Integer)controlParam);
        	break;
        case lensZoomPosition:
        	ope = new LensPositionSetZoomOperation(projectorInfo, (Integer)controlParam);
        	break;
        case lensFocusPosition:
        	ope = new LensPositionSetFocusOperation(projectorInfo, (Integer)controlParam);
        	break;
        case lensMemoryLoad:
        	// The three lens memory controls take their Integer from controlParam in the same way
        	// as the position controls, with the same cast rules.
        	ope = new LensMemoryLoadOperation(projectorInfo, (Integer)controlParam);
        	break;
        case lensMemorySave:
        	ope = new LensMemorySaveOperation(projectorInfo, (Integer)controlParam);
        	break;
        case lensMemoryDelete:
        	ope = new LensMemoryDeleteOperation(projectorInfo, (Integer)controlParam);
        	break;
        case lensType:
        	// lensType is the only control whose parameter is cast to String, so an Integer passed
        	// here throws ClassCastException.
        	ope = new LensConfigSetTypeOperation(projectorInfo, (String)controlParam);
        	break;
        case lensHomePosition:
        	// Home position and both calibration controls take no parameter.
        	ope = new LensConfigHomePositionOperation(projectorInfo);
        	break;
        case lensCalibrationAll:
        	ope = new LensCalibrationAllOperation(projectorInfo);
        	break;
        case lensCalibrationFocus:
        	ope = new LensCalibrationFocusOperation(projectorInfo);
        	break;

        // Each fixed test pattern has its own no-parameter operation class. The ClossHatch
        // identifiers map to the classes spelled CrossHatch, so the pairing is fixed by these
        // cases rather than by matching names.
        case TestPatternWhiteAll:
        	ope = new TestPatternWhiteAllOperation(projectorInfo);
        	break;
        case TestPatternBlackAll:
        	ope = new TestPatternBlackAllOperation(projectorInfo);
        	break;
        case TestPatternWhiteWindow:
        	ope = new TestPatternWhiteWindowOperation(projectorInfo);
        	break;
        case TestPatternBlackWindow:
        	ope = new TestPatternBlackWindowOperation(projectorInfo);
        	break;
        case TestPatternColorBarVertical:
        	ope = new TestPatternColorBarVerticalOperation(projectorInfo);
        	break;
        case TestPatternColorBarHorizontal:
        	ope = new TestPatternColorBarHorizontalOperation(projectorInfo);
        	break;
        case TestPatternAspectRatio:
        	ope = new TestPatternAspectRatioOperation(projectorInfo);
        	break;
        case TestPatternFocusPattern:
        	ope = new TestPatternFocusPatternOperation(projectorInfo);
        	break;
        case TestPatternClossHatchWhite:
        	ope = new TestPatternCrossHatchWhiteOperation(projectorInfo);
        	break;
        case TestPatternClossHatchRed:
        	ope = new TestPatternCrossHatchRedOperation(projectorInfo);
        	break;
        case TestPatternClossHatchGreen:
        	ope = new TestPatternCrossHatchGreenOperation(projectorInfo);
        	break;
        case TestPatternClossHatchBlue:
        	ope = new TestPatternCrossHatchBlueOperation(projectorInfo);
        	break;
        case TestPatternClossHatchCyan:
        	ope = new TestPatternCrossHatchCyanOperation(projectorInfo);
        	break;
        case TestPatternClossHatchMagenta:
        	ope = new TestPatternCrossHatchMagentaOperation(projectorInfo);
        	break;
        case TestPatternClossHatchYellow:
        	ope = new TestPatternCrossHatchYellowOperation(projectorInfo);
        	break;
        case TestPatternFocusPatternBW1:
        	ope = new TestPatternFocusBw1Operation(projectorInfo);
        	break;
        case TestPatternFocusPatternBW2:
        	ope = new TestPatternFocusPatternBW2Operation(projectorInfo);
        	break;
        case TestPatternCirclePattern:
        	ope = new TestPatternCircleOperation(projectorInfo);
        	break;
        // The three custom pattern identifiers fall through to one shared case, and controlId
        // itself is passed so the single CustomTestPatternOperation class receives which of the
        // three was requested.
        case TestPatternCustom1:
        case TestPatternCustom2:
        case TestPatternCustom3:
        	ope = new CustomTestPatternOperation(projectorInfo, controlId);
        	break;
        case TestPatternNone:
        	ope = new TestPatternNoneOperation(projectorInfo);
        	break;


        // The confirmation controls take no parameter and, like every other case, only construct
        // the operation without running it.
        case ConfirmScreen:
            ope = new ConfirmScreenOperation (projectorInfo);
            break;

        case ConfirmLed:
        	ope = new ConfirmLedOperation (projectorInfo);
        	break;

        // Any ProjectorControlId constant without a case above lands here and leaves ope null
        // instead of throwing, unlike Empty.
        default:
            break;
        }
        // Each call returns a freshly built operation, or null from the default branch, so no
        // operation instance is shared between calls.
        return ope;
    }

}
