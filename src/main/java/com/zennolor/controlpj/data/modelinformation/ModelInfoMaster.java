/*
 * Holds the projector model master data: a version number, a list of ModelInfo entries, the
 * channel control group defined names and the button-to-virtual-input definitions, plus the key
 * strings and support-degree values used with the remote-app property files. Lookups go by model
 * name: the first ModelInfo whose containsModelName accepts the name answers the query.
 * getInputSelectCommandParameter and getInputSelectList join the three lists through the button
 * number and the virtual input number. updateModelInfo merges new ModelInfo entries by comparing
 * info versions per model name, so that each name ends up in the newer entry. The four-argument
 * constructor must be used before any lookup, because the no-argument one leaves every list null.
 */
package com.zennolor.controlpj.data.modelinformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * モデル情報マスタ用クラス
 */
public class ModelInfoMaster implements Serializable {
    /** 不正値 */
    public static final int COMMAND_NOT_SUPPORT_VALUE = 0;
    /** 対応度"1" */
    public static final int COMMAND_SUPPORT_VALUE_1 = 1;
    /** 対応度"2" */
    public static final int COMMAND_SUPPORT_VALUE_2 = 2;
    /** 対応度"3" */
    public static final int COMMAND_SUPPORT_VALUE_3 = 3;
    /** 対応度"4" */
    public static final int COMMAND_SUPPORT_VALUE_4 = 4;
    /** 対応度"5" */
    public static final int COMMAND_SUPPORT_VALUE_5 = 5;
    /**
     * Lamp count values; each constant equals the count it names, from 1 to 4.
     */
    public static final int LAMP_COUNT_1 = 1;
    public static final int LAMP_COUNT_2 = 2;
    public static final int LAMP_COUNT_3 = 3;
    public static final int LAMP_COUNT_4 = 4;
    /** ChCtrlGroupDefinedName.xml<MODEL>タグの<PJ_MODEL_INFO_VER>タグ値に対応するキー文字列（リモートアプリ用のプロパティファイルで定義されるキーの名前） */
    public static final String PARAMETER_NAME_PREFIX_PJ_MODEL_INFO_VER = "PJ_MODEL_INFO_VER";
    /** ModelInfo.xml<MODEL>タグの<PJ_TYPE>タグ値に対応するキー文字列（リモートアプリ用のプロパティファイルで定義されるキーの名前） */
    public static final String PARAMETER_NAME_PREFIX_PJ_TYPE = "PJ_TYPE";
    /** ChCtrlGroupDefinedName.xml<MODEL>タグの<CH_CTRL_GROUP_DEFINED_NAME>タグ値に対応するキー文字列（リモートアプリ用のプロパティファイルで定義されるキーの名前） */
    public static final String PARAMETER_NAME_PREFIX_CH_CTRL_GROUP_DEFINED_NAME = "CH_CTRL_GROUP_DEFINED_NAME";
    /** ChCtrlGroupDefinedName.xml<MODEL>タグの<CH_VIRTUAL_INPUT_BUTTON>タグ値に対応するキー文字列（リモートアプリ用のプロパティファイルで定義されるキーの名前） */
    public static final String PARAMETER_NAME_PREFIX_CH_VIRTUAL_INPUT_BUTTON = "CH_VIRTUAL_INPUT_BUTTON";
    /** ModelInfo.xml<MODEL>タグの<CH_PARAM_VIRTUAL_INPUT>タグ値に対応するキー文字列（リモートアプリ用のプロパティファイルで定義されるキーの名前） */
    public static final String PARAMETER_NAME_PREFIX_CH_PARAM_VIRTUAL_INPUT = "CH_PARAM_VIRTUAL_INPUT";
    /** ChCtrlGroupDefinedName.xml<MODEL>タグの<REMOTEAPP_？>タグ値に対応するキー文字列（リモートアプリ用のプロパティファイルで定義されるキーの名前） */
    public static final String PARAMETER_NAME_PREFIX_REMOTEAPP = "REMOTEAPP_";

    /**
     * Key string INFO_VER, kept beside the other remote-app key strings below.
     */
    public static final String REMOTEAPP_INFO_VER = "INFO_VER";
    /** プロパティファイル<MODEL>用キー定義：パワーオンコマンドのサポート指定 */
    public static final String REMOTEAPP_REMOTE_POWER_ON = "REMOTE_POWER_ON";
    /** プロパティファイル<MODEL>用キー定義：パワーオフコマンドのサポート指定 */
    public static final String REMOTEAPP_REMOTE_POWER_OFF = "REMOTE_POWER_OFF";
    /** プロパティファイル<MODEL>用キー定義：OSD ON コマンドのサポート指定 */
    public static final String REMOTEAPP_REMOTE_OSD_ON = "REMOTE_OSD_ON";
    /** プロパティファイル<MODEL>用キー定義：OSD OFF コマンドのサポート指定 */
    public static final String REMOTEAPP_REMOTE_OSD_OFF = "REMOTE_OSD_OFF";
    /** プロパティファイル<MODEL>用キー定義：シャッタ閉コマンドのサポート指定 */
    public static final String REMOTEAPP_REMOTE_SHUTTER_ON = "REMOTE_SHUTTER_ON";
    /** プロパティファイル<MODEL>用キー定義：シャッタ開コマンドのサポート指定 */
    public static final String REMOTEAPP_REMOTE_SHUTTER_OFF = "REMOTE_SHUTTER_OFF";
    /** プロパティファイル<MODEL>用キー定義：テストパターンウィンドウコマンドのサポート指定 */
    public static final String REMOTEAPP_REMOTE_TESTPATTERN_WINDOW = "REMOTE_TESTPATTERN_WINDOW";
    /** プロパティファイル<MODEL>用キー定義：インプットセレクトウィンドウコマンドのサポート指定 */
    public static final String REMOTEAPP_REMOTE_INPUTSELECT_WINDOW = "REMOTE_INPUTSELECT_WINDOW";
    /** プロパティファイル<MODEL>用キー定義：ＰＪＬＩＮＫコマンドのサポート指定 */
    public static final String REMOTEAPP_REMOTE_PJLINK = "REMOTE_PJLINK";
    /**
     * Status item keys, from STATUS_ERROR through STATUS_MAINVER, each held as a plain string with
     * the same text as the constant name minus the REMOTEAPP_ part.
     */
    public static final String REMOTEAPP_STATUS_ERROR = "STATUS_ERROR";
    public static final String REMOTEAPP_STATUS_PJNAME = "STATUS_PJNAME";
    public static final String REMOTEAPP_STATUS_MODEL = "STATUS_MODEL";
    public static final String REMOTEAPP_STATUS_POWER = "STATUS_POWER";
    public static final String REMOTEAPP_STATUS_OSD = "STATUS_OSD";
    public static final String REMOTEAPP_STATUS_SHUTTER = "STATUS_SHUTTER";
    public static final String REMOTEAPP_STATUS_SELECTEDINPUT = "STATUS_SELECTEDINPUT";
    public static final String REMOTEAPP_STATUS_INPUTVOL = "STATUS_INPUTVOL";
    public static final String REMOTEAPP_STATUS_SIGNALFORMAT = "STATUS_SIGNALFORMAT";
    public static final String REMOTEAPP_STATUS_GEO = "STATUS_GEO";
    public static final String REMOTEAPP_STATUS_OSDCAP = "STATUS_OSDCAP";

    public static final String REMOTEAPP_STATUS_LIGHTSOURCE_NUM = "STATUS_LIGHTSOURCE_NUM";

    public static final String REMOTEAPP_STATUS_INTAKETEMP = "STATUS_INTAKETEMP";
    public static final String REMOTEAPP_STATUS_SERIAL = "STATUS_SERIAL";
    public static final String REMOTEAPP_STATUS_MAINVER = "STATUS_MAINVER";
    /** プロパティファイル<MODEL>用キー定義：ナンバーキーのサポート指定：”１”～”０”(”９”、”１０”）*/
    public static final String REMOTEAPP_NUMBER_1 = "MENU_1";
    /**
     * Number keys 2 to 9 and 0 continue the MENU_ series, giving ten MENU_ digit keys in all.
     */
    public static final String REMOTEAPP_NUMBER_2 = "MENU_2";
    public static final String REMOTEAPP_NUMBER_3 = "MENU_3";
    public static final String REMOTEAPP_NUMBER_4 = "MENU_4";
    public static final String REMOTEAPP_NUMBER_5 = "MENU_5";
    public static final String REMOTEAPP_NUMBER_6 = "MENU_6";
    public static final String REMOTEAPP_NUMBER_7 = "MENU_7";
    public static final String REMOTEAPP_NUMBER_8 = "MENU_8";
    public static final String REMOTEAPP_NUMBER_9 = "MENU_9";
    public static final String REMOTEAPP_NUMBER_0 = "MENU_0";
    /** プロパティファイル<MODEL>用キー定義：メニューコマンドのサポート指定 */
    public static final String REMOTEAPP_MENU_MENU = "MENU_MENU";
    /** プロパティファイル<MODEL>用キー定義：決定コマンドのサポート指定 */
    public static final String REMOTEAPP_MENU_ENTER = "MENU_ENTER";
    /** プロパティファイル<MODEL>用キー定義：デフォルトコマンドのサポート指定 */
    public static final String REMOTEAPP_MENU_DEFAULT = "MENU_DEFAULT";
    /** プロパティファイル<MODEL>用キー定義：カーソルUPコマンドのサポート指定 */
    public static final String REMOTEAPP_MENU_CURSORUP = "MENU_CURSORUP";
    /** プロパティファイル<MODEL>用キー定義：カーソルDOWNコマンドのサポート指定 */
    public static final String REMOTEAPP_MENU_CURSORDOWN = "MENU_CURSORDOWN";
    /** プロパティファイル<MODEL>用キー定義：カーソルRIGHTコマンドのサポート指定 */
    public static final String REMOTEAPP_MENU_CURSORRIGHT = "MENU_CURSORRIGHT";
    /** プロパティファイル<MODEL>用キー定義：カーソルLEFTコマンドのサポート指定 */
    public static final String REMOTEAPP_MENU_CURSORLEFT = "MENU_CURSORLEFT";
    /** プロパティファイル<MODEL>用キー定義：テストパターンモード：全表示コマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_WHITEALL = "TESTPATTERN_WHITEALL";
    /** プロパティファイル<MODEL>用キー定義：テストパターンモード：全非表示コマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_BLACKALL = "TESTPATTERN_BLACKALL";
    /** プロパティファイル<MODEL>用キー定義：テストパターンモード：ブラックウィンドウコマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_BLACKWINDOW = "TESTPATTERN_BLACKWINDOW";
    /** プロパティファイル<MODEL>用キー定義：テストパターンモード：ホワイトウィンドウコマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_WHITEWINDOW = "TESTPATTERN_WHITEWINDOW";
    /** テストパターンレンジ選択：テストパターンなしコマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_NONE = "TESTPATTERN_NONE";
    /** テストパターンレンジ選択：縦カラーバーコマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_COLORBARVERTICAL = "TESTPATTERN_COLORBARVERTICAL";
    /** テストパターンレンジ選択：横カラーバーコマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_COLORBARHORIZONTAL = "TESTPATTERN_COLORBARHORIZONTAL";
    /** プロパティファイル<MODEL>用キー定義：テストパターンモード：ＣＩＲＣＬＥＰＡＴＴＥＲＮコマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_CIRCLE = "TESTPATTERN_CIRCLEPATTERN";
    /** プロパティファイル<MODEL>用キー定義：テストパターンモード：FOCUSPATTERNコマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_FOCUSPATTERN = "TESTPATTERN_FOCUSPATTERN";
    /** プロパティファイル<MODEL>用キー定義：テストパターンモード：ASPECTRATIOコマンドのサポート指定 */
    public static final String REMOTEAPP_TESTPATTERN_ASPECTRATIO = "TESTPATTERN_ASPECTRATIO";
    /**
     * The CLOSSHATCH keys use that exact spelling in their values, so a property file must spell
     * its keys the same way for a lookup with these constants to match.
     */
    public static final String REMOTEAPP_TESTPATTERN_CLOSSHATCHBLUE = "TESTPATTERN_CLOSSHATCHBLUE";
    public static final String REMOTEAPP_TESTPATTERN_CLOSSHATCHCYAN = "TESTPATTERN_CLOSSHATCHCYAN";
    public static final String REMOTEAPP_TESTPATTERN_CLOSSHATCHGREEN = "TESTPATTERN_CLOSSHATCHGREEN";
    public static final String REMOTEAPP_TESTPATTERN_CLOSSHATCHMAGENTA = "TESTPATTERN_CLOSSHATCHMAGENTA";
    public static final String REMOTEAPP_TESTPATTERN_CLOSSHATCHRED = "TESTPATTERN_CLOSSHATCHRED";
    public static final String REMOTEAPP_TESTPATTERN_CLOSSHATCHWHITE = "TESTPATTERN_CLOSSHATCHWHITE";
    public static final String REMOTEAPP_TESTPATTERN_CLOSSHATCHYELLOW = "TESTPATTERN_CLOSSHATCHYELLOW";
    public static final String REMOTEAPP_TESTPATTERN_FOCUSPATTERNBW1 = "TESTPATTERN_FOCUSPATTERNBW1";
    public static final String REMOTEAPP_TESTPATTERN_FOCUSPATTERNBW2 = "TESTPATTERN_FOCUSPATTERNBW2";
    /** プロパティファイル<MODEL>用キー定義：デモモードのサポート指定 */
    public static final String REMOTEAPP_DEMO_MODE = "DEMO_MODE";
    /** プロパティファイル<MODEL>用キー定義：設定確認電気スクリーンのサポート指定 */
    public static final String REMOTEAPP_CONFIRM_SCREEN = "CONFIRM_SCREEN";
    /** プロパティファイル<MODEL>用キー定義：設定確認LEDのサポート指定 */
    public static final String REMOTEAPP_CONFIRM_LED = "CONFIRM_LED";
    /** プロパティファイル<MODEL>用キー定義：レンズ品番取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_CONFIG_GETHINBAN = "LENS_CONFIG_GETHINBAN";
    /** プロパティファイル<MODEL>用キー定義：レンズ微調整対象レンズ設定機能のサポート指定 */
    public static final String REMOTEAPP_LENS_CONFIG_SETTYPE = "LENS_CONFIG_SETTYPE";
    /** プロパティファイル<MODEL>用キー定義：レンズ微調整対象レンズ取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_CONFIG_GETTYPE = "LENS_CONFIG_GETTYPE";
    /** プロパティファイル<MODEL>用キー定義：レンズ微調整対象レンズキャリブレーション機能のサポート指定 */
    public static final String REMOTEAPP_LENS_CONFIG_CALIBRATION = "LENS_CONFIG_CALIBRATION";
    /** プロパティファイル<MODEL>用キー定義：レンズ微調整対象レンズキャリブレーション状態取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_CONFIG_ENABLE = "LENS_CONFIG_ENABLE";
    /** プロパティファイル<MODEL>用キー定義：レンズ微調整対象レンズホームポジション遷移機能のサポート指定 */
    public static final String REMOTEAPP_LENS_CONFIG_HOMEPOSITION = "LENS_CONFIG_HOMEPOSITION";
    /** プロパティファイル<MODEL>用キー定義：レンズ位置微調整ズームモータ可動機能のサポート指定 */
    public static final String REMOTEAPP_LENS_POSITION_ZMOTOR = "LENS_POSITION_ZMOTOR";
    /** プロパティファイル<MODEL>用キー定義：起動時のズーム焦点REGISTER値取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_POSITION_GETZOOM = "LENS_POSITION_GETZOOM";
    /** プロパティファイル<MODEL>用キー定義：起動時の焦点REGISTER値取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_POSITION_GETFOCUS = "LENS_POSITION_GETFOCUS";
    /** プロパティファイル<MODEL>用キー定義：起動時の垂直シフトREGISTER値取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_POSITION_GETVERTICAL = "LENS_POSITION_GETVERTICAL";
    /** プロパティファイル<MODEL>用キー定義：起動時の水平シフトREGISTER値取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_POSITION_GETHORIZONTAL = "LENS_POSITION_GETHORIZONTAL";
    /** プロパティファイル<MODEL>用キー定義：ズームモーターREGISTER値送出機能のサポート指定 */
    public static final String REMOTEAPP_LENS_POSITION_SETZOOM = "LENS_POSITION_SETZOOM";
    /** プロパティファイル<MODEL>用キー定義：フォーカスモーターREGISTER値送出機能のサポート指定 */
    public static final String REMOTEAPP_LENS_POSITION_SETFOCUS = "LENS_POSITION_SETFOCUS";
    /** プロパティファイル<MODEL>用キー定義：垂直シフトモーターREGISTER値送出機能のサポート指定 */
    public static final String REMOTEAPP_LENS_POSITION_SETVERTICAL = "LENS_POSITION_SETVERTICAL";
    /** プロパティファイル<MODEL>用キー定義：水平シフトモーターREGISTER値送出機能のサポート指定 */
    public static final String REMOTEAPP_LENS_POSITION_SETHORIZONTAL = "LENS_POSITION_SETHORIZONTAL";
    /** プロパティファイル<MODEL>用キー定義：記憶レンズREGISTER値設定機能のサポート指定 */
    public static final String REMOTEAPP_LENS_MEMORY_SAVE = "LENS_MEMORY_SAVE";
    /** プロパティファイル<MODEL>用キー定義：記憶レンズデータ設定機能のサポート指定 */
    public static final String REMOTEAPP_LENS_MEMORY_LOAD = "LENS_MEMORY_LOAD";
    /** プロパティファイル<MODEL>用キー定義：記憶レンズデータ削除機能のサポート指定 */
    public static final String REMOTEAPP_LENS_MEMORY_DELETE = "LENS_MEMORY_DELETE";
    /** プロパティファイル<MODEL>用キー定義：記憶レンズデータ取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_MEMORY_GETPOSITION = "LENS_MEMORY_GETPOSITION";
    /** プロパティファイル<MODEL>用キー定義：記憶レンズデータ名称取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_MEMORY_GETNAME = "LENS_MEMORY_GETNAME";
    /** プロパティファイル<MODEL>用キー定義：記憶レンズデータ登録状態取得機能のサポート指定 */
    public static final String REMOTEAPP_LENS_MEMORY_GETREGISTER = "LENS_MEMORY_GETREGISTER";
    /** プロパティファイル<MODEL>用キー定義：レンズシフトUPコマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_SHIFT_UP = "LENS_SHIFT_UP";
    /** プロパティファイル<MODEL>用キー定義：レンズシフトDOWNコマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_SHIFT_DOWN = "LENS_SHIFT_DOWN";
    /** プロパティファイル<MODEL>用キー定義：レンズシフトLEFTコマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_SHIFT_LEFT = "LENS_SHIFT_LEFT";
    /** プロパティファイル<MODEL>用キー定義：レンズシフトRIGHTコマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_SHIFT_RIGHT = "LENS_SHIFT_RIGHT";
    /** プロパティファイル<MODEL>用キー定義：レンズシフト：テストパターンウィンドウ表示コマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_SHIFT_TESTPATTERN_WINDOW = "LENS_SHIFT_TESTPATTERN_WINDOW";
    /** プロパティファイル<MODEL>用キー定義：レンズズームTELEコマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_ZOOM_TELE = "LENS_ZOOM_TELE";
    /** プロパティファイル<MODEL>用キー定義：レンズズームWIDEコマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_ZOOM_WIDE = "LENS_ZOOM_WIDE";
    /** プロパティファイル<MODEL>用キー定義：レンズズーム：テストパターンウィンドウ表示コマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_ZOOM_TESTPATTERN_WINDOW = "LENS_ZOOM_TESTPATTERN_WINDOW";
    /** プロパティファイル<MODEL>用キー定義：レンズフォーカスFARコマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_FOCUS_FAR = "LENS_FOCUS_FAR";
    /** プロパティファイル<MODEL>用キー定義：レンズフォーカスNEARコマンドのサポート指定 */
    public static final String REMOTEAPP_LENS_FOCUS_NEAR = "LENS_FOCUS_NEAR";
    /** プロパティファイル<MODEL>用キー定義：カスタムパターン保存コマンドのサポート指定 */
    public static final String REMOTEAPP_CUSTOMPATTERN_SET = "CUSTOMPATTERN_SET";
    /** プロパティファイル<MODEL>用キー定義：カスタムパターンREGISTER値取得コマンドのサポート指定 */
    public static final String REMOTEAPP_CUSTOMPATTERN_GETREGISTER = "CUSTOMPATTERN_GETREGISTER";
    /** プロパティファイル<MODEL>用キー定義：カスタムパターン名称取得コマンドのサポート指定 */
    public static final String REMOTEAPP_CUSTOMPATTERN_GETNAME = "CUSTOMPATTERN_GETNAME";
    /** プロパティファイル<MODEL>用キー定義：セッションコマンド種別のサポート指定 */
    public static final String REMOTEAPP_SESSION_COMMAND = "SESSION_COMMAND";
    /** プロパティファイル<MODEL>用キー定義：レンズ微調整フォーカス自動調整機能のサポート指定 */
    public static final String REMOTEAPP_LENS_FOCUS_AUTOFOCUS = "LENS_FOCUS_AUTOFOCUS";
    /** プロパティファイル<MODEL>用キー定義：レンズ微調整フォーカス自動調整パターン表示機能のサポート指定 */
    public static final String REMOTEAPP_LENS_FOCUS_TESTPATTERN_WINDOW = "LENS_FOCUS_TESTPATTERN_WINDOW";
    /** プロパティファイル<MODEL>用キー定義：レンズフォーカス最大位置 */
    public static final String REMOTEAPP_LENS_FOCUS_MAXPOSITION = "LENS_FOCUS_MAXPOSITION";
    /** プロパティファイル<MODEL>用キー定義：フォーカス自動調整時1Chip DLP連携機能のサポート指定 */
    public static final String REMOTEAPP_LENS_FOCUS_AUTOFOCUS_1CHIPDLP = "LENS_FOCUS_AUTOFOCUS_1CHIPDLP";
    /** プロパティファイル<MODEL>用キー定義：フォーカス調整時、Get情報無しの表示判定機能のサポート指定 */
    public static final String REMOTEAPP_LENS_FOCUS_AUTOFOCUS_GETMOVE = "LENS_FOCUS_AUTOFOCUS_GETMOVE";
    /** プロパティファイル<MODEL>用キー定義： Android向けフォーカス自動調整時Register状態監視間隔機能のサポート指定 */
    public static final String REMOTEAPP_LENS_FOCUS_ADJUST1JUDGEINTERVAL_ANDROID = "LENS_FOCUS_ADJUST1JUDGEINTERVAL_ANDROID";
    /** プロパティファイル<MODEL>用キー定義： Android向けフォーカス自動調整時シャッタースピード */
    public static final String REMOTEAPP_LENS_FOCUS_SHUTTERSPEED_ANDROID = "LENS_FOCUS_SHUTTERSPEED_ANDROID";
    /**
     * Lens rail keys: control, zoom, focus and shift.
     */
    public static final String REMOTEAPP_LENS_RAIL_CONTROL = "LENS_RAIL_CONTROL";
    public static final String REMOTEAPP_LENS_RAIL_ZOOM = "LENS_RAIL_ZOOM";
    public static final String REMOTEAPP_LENS_RAIL_FOCUS = "LENS_RAIL_FOCUS";
    public static final String REMOTEAPP_LENS_RAIL_SHIFT = "LENS_RAIL_SHIFT";
    /** プロパティファイル<MODEL>用キー定義： フォーカス自動調整時デフォルト感度YV値保持 */
    public static final String REMOTEAPP_LENS_FOCUS_DEFAULTISO = "LENS_FOCUS_DEFAULTISO";
    /** プロパティファイル<MODEL>用キー定義： フォーカス自動調整時露出保持 */
    public static final String REMOTEAPP_LENS_FOCUS_SHUTTERSPEED = "LENS_FOCUS_SHUTTERSPEED";
    /**
     * Fixed serial version, so instances serialized earlier still deserialize while the field
     * layout stays compatible; changing it makes old serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    /** モデル情報データバージョン */
    private double mPjModelInfoVer = 0D;
    /** モデル情報リスト */
    private ArrayList<ModelInfo> mModelInfoList = null;
    /**  チャンネルコントロールグループ定義名一覧 */
    private ArrayList<ChCtrlGroupDefinedName> mChCtrlGroupDefinedNameList = null;
    /** チャンネルボタン定義一覧 */
    private ArrayList<ChVirtualInputButton> mChVirtualInputButtonList = null;

    /** コンストラクタ */
    public ModelInfoMaster() {

    }

    /** コンストラクタ
     * @param PjModelInfoVer モデル情報データバージョン
     * @param ModelInfoList モデル情報リスト
     * @param chCtrlGroupDefinedNameList チャンネルコントロールグループ定義名一覧
     * @param chVirtualInputButtonList チャンネルボタン定義一覧
     */
    public ModelInfoMaster(double PjModelInfoVer,
                               ArrayList<ModelInfo> ModelInfoList,
    		               ArrayList<ChCtrlGroupDefinedName> chCtrlGroupDefinedNameList,
    		               ArrayList<ChVirtualInputButton> chVirtualInputButtonList) {
        // The lists are stored as given, not copied, so later changes by the caller show up here
        // and updateModelInfo changes the caller's ModelInfo list too.
        mPjModelInfoVer = PjModelInfoVer;

        mModelInfoList = ModelInfoList;
        mChCtrlGroupDefinedNameList = chCtrlGroupDefinedNameList;
        mChVirtualInputButtonList = chVirtualInputButtonList;
    }

    /**
     * モデル名称検索
     * @param modelName モデル名称
     * @return モデル名称の存否
     */
    public boolean containsModelName(String modelName) {
    	
    	// 空文字は「存在しない」つまりfalse
    	if (modelName.isEmpty()) {
    		return false;
    	}
    	
        // Returns true as soon as any entry accepts the name; a null name never gets here, because
        // the isEmpty call above throws NullPointerException first.
        boolean isOk = false;
        for (ModelInfo info : mModelInfoList) {
            if (info.containsModelName(modelName)) {
                isOk = true;
                break;
            }
        }

        return isOk;
    }

    /**
     * 全インプットセレクト取得
     * @return インプットセレクトリスト配列
     */
    public ChCtrlGroupDefinedName[] getInputSelectAll() {
        // toArray fills the given array when it is exactly the list size and returns that same
        // array, so the result keeps list order; the elements themselves are shared, not copied.
        int count = mChCtrlGroupDefinedNameList.size();
        ChCtrlGroupDefinedName[] chCtrlGroupDefinedName = new ChCtrlGroupDefinedName[count];
        chCtrlGroupDefinedName = mChCtrlGroupDefinedNameList.toArray(chCtrlGroupDefinedName);
        return chCtrlGroupDefinedName;
    }

    /**
     * インプットセレクトコマンドパラメータ取得
     * @param modelName モデル名
     * @param buttonNumber ボタン番号
     * @return コマンドパラメータ
     * buttonNumberをInputNumberに変換しgetModelInfo→ModelInfo.getInputSelectCommandParameter
     */
    public String getInputSelectCommandParameter(String modelName, int buttonNumber) {
    	// Zero marks "no button found"; the first button with this number decides, and a button
    	// whose virtual input number is itself 0 is treated the same as no match.
    	int InputNumber = 0;
    	for (ChVirtualInputButton chVirtualInputButton : mChVirtualInputButtonList) {
    		if (buttonNumber == chVirtualInputButton.getButtonNumber()) {
        		InputNumber = chVirtualInputButton.getVirtualInputNumber();
        		break;
    		}
    	}
    	// Returns early without looking up the model, so an unknown model name does not throw on
    	// this path.
    	if (InputNumber == 0) {
    		// 対応する仮想入力番号が無い場合
        	return "0";
    	}

    	// getModelInfo throws NullPointerException when no entry matches modelName.
    	return getModelInfo(modelName).getInputSelectCommandParameter(InputNumber);
    }

    /**
     * インプットセレクトリスト取得
     * @param modelName モデル名
     * @return インプットセレクトリスト配列
     */
	public ChCtrlGroupDefinedName[] getInputSelectList(String modelName) {
        // Throws NullPointerException for an unknown model name, via getModelInfo.
        ModelInfo mi = getModelInfo(modelName);
        ArrayList<ChCtrlGroupDefinedName> ChCtrlGroupDefinedNameList = new ArrayList<ChCtrlGroupDefinedName>();
        ChParamVirtualInput[] chParamVirtualInput = mi.getInputSelectList();
        // The result follows the order of the group list. A group is added once for each button
        // with the group's button number whose virtual input number also appears in the model's
        // parameter list. Example: group button 3 and button 3 mapped to virtual input 5: if the
        // model lists input 5, the group is added; if two buttons numbered 3 both map to listed
        // inputs, the group is added twice.
        for (ChCtrlGroupDefinedName chCtrlGroupDefinedName : mChCtrlGroupDefinedNameList) {
        	for(ChVirtualInputButton chVirtualInputButton : mChVirtualInputButtonList){
        		for (ChParamVirtualInput chPrm : chParamVirtualInput) {
        			if (chPrm.getVirtualInputNumber() == chVirtualInputButton.getVirtualInputNumber() &&
        					chVirtualInputButton.getButtonNumber() == chCtrlGroupDefinedName.getButtonNumber() ) {
        				ChCtrlGroupDefinedNameList.add(chCtrlGroupDefinedName);
        			}
        		}
        	}
        }

		// An empty array comes back when nothing matches.
		return ChCtrlGroupDefinedNameList.toArray(new ChCtrlGroupDefinedName[ChCtrlGroupDefinedNameList.size()]);
	}

    /**
     * モデル情報取得
     * @param modelName モデル名
     * @return モデル情報
     */
    public ModelInfo getModelInfo(String modelName) {
        // Linear search in list order; the first matching entry wins even if a later entry also
        // holds the name.
        ModelInfo ret = null;
        for (ModelInfo info : mModelInfoList) {
            if (info.containsModelName(modelName)) {
                ret = info;
                break;
            }
        }

        // A missing name becomes a NullPointerException carrying the name, so callers unsure of a
        // name check containsModelName first, as updateModelInfo does.
        if (ret == null) {
            throw new NullPointerException("getModelInfo: " + modelName);
        }

        return ret;
    }

    /**
     * モデル情報リスト取得
     * @return モデル情報リスト
     */
    public ArrayList<ModelInfo> getModelInfoList() {
        // A new list over the same ModelInfo objects: adding or removing in the copy leaves the
        // master list alone, but changes to an entry are shared.
        ArrayList<ModelInfo> temp = new ArrayList<ModelInfo>(mModelInfoList);
    	return temp;
    }

    /**
     * デモモード：モデル名取得
     * @return モデル名リスト（空の場合は空ArrayList<String>を返す）
     */
    public ArrayList<String> getModelnameList4Demo() {
        // Capacity is only a hint. Inserting at index 0 reverses the list order, and entries whose
        // demo name is null are skipped. Example: entries with demo names a, null, c give [c, a].
        ArrayList<String> modelnameList = new ArrayList<String>(mModelInfoList.size());

        for (ModelInfo info : mModelInfoList) {
            String modelname = info.getModelname4Demo();
            if (modelname != null) {
                modelnameList.add(0, modelname);
            }
        }

        return modelnameList;
    }

    /**
     * モデル情報データバージョン取得
     * @return モデル情報データバージョン
     */
    public double getPjModelInfoVer() {
        return mPjModelInfoVer;
    }

    /**
     * 有効性検証
     * @return 検証結果(true:有効, false:無効)
     */
    public boolean isValid() {
        // All three lists must be non-empty; an empty list gives false, and a null one
        // (no-argument constructor) throws NullPointerException.
        return mModelInfoList.isEmpty() == false && mChCtrlGroupDefinedNameList.isEmpty() == false && mChVirtualInputButtonList.isEmpty() == false;
    }

    /**
     * モデル情報の更新（追加）
     * @param updateModelInfoList 更新モデル情報リスト
     * @return 結果 true:OK/false:NG
     */
    public boolean updateModelInfo(ArrayList<ModelInfo> updateModelInfoList){
    	//updateModelInfoListの情報をmModelInfoListに取り込み
    	if (updateModelInfoList != null && updateModelInfoList.size() > 0) {
    		// 整合性チェック
    		for (ModelInfo update : updateModelInfoList) {
    			// Every name of every update entry is checked against the current list before
    			// anything is added.
    			String modelNames[] = update.getModelNameList();
    			// Walks the names from last to first, and a name may be removed from either entry
    			// while it is checked.
    			for (int i = modelNames.length - 1; i >= 0; i--) {
    				// 情報バージョンを比較
    				String updateModelName = modelNames[i];
    				// Only the current list is searched, so a name found in no current entry stays
    				// with its update entry unchanged; update entries are not compared with each
    				// other.
    				if (containsModelName(updateModelName)) {
    					ModelInfo currentModelInfo = getModelInfo(updateModelName);
		    			// Strictly less means a tie keeps the current entry. Example: current
		    			// version 2 and update version 3 moves the name to the update entry; 3 and
		    			// 3 removes it from the update entry instead.
		    			if (currentModelInfo.getInfoVer().getValue() < update.getInfoVer().getValue()) {
		    				// 更新データが新しい
		    				currentModelInfo.removeModelName(updateModelName);	// mModelInfoListの内容を更新
		    			} else {
		    				// 現在データが新しい
							update.removeModelName(updateModelName);			// updateModelInfoListの内容を更新
		    			}
    				}
    			}
    		}

    		// 更新されたデータをリストに追加
    		mModelInfoList.addAll(updateModelInfoList);
    		// Removes from the end so the indices of entries not yet visited do not shift. Any
    		// entry left with no model name is dropped, whether it came from the update or was
    		// already current.
    		int size = mModelInfoList.size();
    		for (int i = size - 1; i >= 0; i--) {
    			// モデル名なしリストを破棄
    			if (mModelInfoList.get(i).isModelNameExist() == false) {
    				mModelInfoList.remove(i);
    			}
    		}
    	} else {
    		// A null or empty update list returns false and changes nothing.
    		return false;
    	}
    	// Returns true even when every update entry lost all its names and was dropped.
    	return true;
    }
}
