/*
 * Pairs each test pattern with the two-character code that getString returns; all 22 codes are
 * distinct, with NONE using "00" and the custom patterns using A1 to A3.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

public enum TestPatternMode {
    WHITE_ALL("01"),                //ホワイト
    BLACK_ALL("02"),                //ブラック
    WHITE_WINDOW("05"),             //ホワイトウィンドウ
    BLACK_WINDOW("06"),             //ブラックウィンドウ
    COLOR_BAR_VERTICAL("08"),       //カラーバー（垂直）
    COLOR_BAR_HORIZONTAL("51"),     //カラーバー（水平）
    ASPECT_RATIO("59"),             //アスペクト比
    FOCUS_PATTERN("78"),            //フォーカスパターン
    /**
     * Declaration order does not follow code order: the white cross hatch uses "07", while its
     * colored variants take "70" to "75".
     */
    CLOSS_HATCH_WHITE("07"),        //クロスハッチ（白）
    CLOSS_HATCH_RED("70"),          //クロスハッチ（赤）
    CLOSS_HATCH_GREEN("71"),        //クロスハッチ（緑）
    CLOSS_HATCH_BLUE("72"),         //クロスハッチ（青）
    CLOSS_HATCH_CYAN("73"),         //クロスハッチ（シアン）
    CLOSS_HATCH_MAGENTA("74"),      //クロスハッチ（マゼンタ）
    CLOSS_HATCH_YELLOW("75"),       //クロスハッチ（黄）
    FOCUS_PATTERN_BW1("35"),        //フォーカスパターン（BW）　その1
    FOCUS_PATTERN_BW2("36"),        //フォーカスパターン（BW）その2
    CIRCLE_PATTERN("87"),           //円パターン
    CUSTOM1_PATTERN("A1"),          //カスタム1
    CUSTOM2_PATTERN("A2"),          //カスタム2
    CUSTOM3_PATTERN("A3"),          //カスタム3
    NONE("00");                     //非表示

    private final String mText;

    private TestPatternMode(final String text) {
        this.mText = text;
    }

    /**
     * Returns the code as stored, leading zero included, so WHITE_ALL gives "01".
     */
    public String getString()
    {
        return mText;
    }
}
