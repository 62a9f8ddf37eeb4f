/*
 * Identifies each projector command the app can request: power, mute, OSD, menu and cursor keys,
 * number keys, input select, lens moves and positions, lens memory and calibration, test patterns,
 * and confirm actions. ControlCommandOperation hands one of these, with a value, to
 * OperationFactory to build the matching ControlOperation.
 */
package com.zennolor.controlpj.controller.process.operation;

/**
 * プロジェクター操作のコマンドを一意に識別するためのID。
 */
public enum ProjectorControlId
{
    Empty,
    PowerOn,
    PowerOff,
    AvMuteOn,
    AvMuteOff,
    OsdOn,
    OsdOff,
    Menu,
    Default,
    Enter,
    CursorUp,
    CursorDown,
    CursorLeft,
    CursorRight,
    Number0,    //ボタン操作コマンド(数字)
    Number1,
    Number2,
    Number3,
    Number4,
    Number5,
    Number6,
    Number7,
    Number8,
    Number9,        //ボタン操作コマンド(数字)
    InputSelect,

    LensShiftUp, // lens shift button related command
    LensShiftDown,
    LensShiftLeft,
    LensShiftRight,
    LensZoomWide,
    LensZoomTele,
    LensFocusFar,
    LensFocusNear, // lens shift button related command

    LensShift4Rail,
    LensZoom4Rail,
    LensFocus4Rail,

    /**
     * Lower-camel ids are used as they stand; renaming any constant changes its Enum.name() and
     * what valueOf accepts.
     */
    lensShiftVerticalPosition,
    lensShiftHorizontalPosition,
    lensZoomPosition,
    lensFocusPosition,
    lensMemoryLoad,
    lensMemorySave,
    lensMemoryDelete,
    lensType,               // Lens Type Get
    lensHomePosition,
    lensCalibrationAll,
    lensCalibrationFocus,   // lens calibration focus only

    TestPatternWhiteAll,
    TestPatternBlackAll,
    TestPatternWhiteWindow,
    TestPatternBlackWindow,
    TestPatternColorBarVertical,
    TestPatternColorBarHorizontal,
    TestPatternAspectRatio,
    TestPatternFocusPattern,
    TestPatternClossHatchWhite,
    TestPatternClossHatchRed,
    TestPatternClossHatchGreen,
    TestPatternClossHatchBlue,
    TestPatternClossHatchCyan,
    TestPatternClossHatchMagenta,
    TestPatternClossHatchYellow,
    TestPatternFocusPatternBW1,
    TestPatternFocusPatternBW2,
    TestPatternCirclePattern,
    GetCustomPatternList,
    TestPatternCustom1,
    TestPatternCustom2,
    TestPatternCustom3,
    TestPatternNone,

    ConfirmScreen,
    ConfirmLed,
}
