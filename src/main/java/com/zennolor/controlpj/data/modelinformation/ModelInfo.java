package com.zennolor.controlpj.data.modelinformation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * モデル情報クラス<br>
 * モデル名とモデル毎のパラメータ情報を保持し、問い合わせに応答します。
 */
public class ModelInfo implements Serializable, Cloneable {

  /**
   * Keep this value fixed. Changing it makes instances serialized earlier fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  /** モデル名リスト */
  private ArrayList<String> mModelNameList = null;

  /** モデルパラメータ情報リスト */
  private ArrayList<ModelParameterInfo> mParameterInfoList = null;

  /** 入力端子情報リスト */
  private ArrayList<ChParamVirtualInput> mChParamVirtualInputList = null;

  /**
   * 各種値をセットして構築するコンストラクタ
   * @param modelNameList モデル名リスト
   * @param parameterInfoList モデルパラメータ情報リスト
   * @param chParamVirtualInputList チャネル付きパラメータ入力端子情報リスト
   */
  public ModelInfo(ArrayList<String> modelNameList,
                   ArrayList<ModelParameterInfo> parameterInfoList,
                   ArrayList<ChParamVirtualInput> chParamVirtualInputList) {
    // The three lists are stored by reference, not copied. Later changes the caller makes to them
    // show through this object, and the reverse is also true.
    this.mModelNameList = modelNameList;
    this.mParameterInfoList = parameterInfoList;
    this.mChParamVirtualInputList = chParamVirtualInputList;
  }

  /**
   * 指定した名前のパラメータ情報を検索します。<br>
   * 見つからない場合は、その名前で新しく生成したパラメータ情報を返します。
   * @param name パラメータ名
   * @return パラメータ情報
   */
  private ModelParameterInfo findParameterInfo(String name) {
    // The fallback is built before the scan and dropped on a hit. A miss never returns null: it
    // returns a fresh object named after the key, which is never added to mParameterInfoList.
    // Changes made to that object are therefore lost on the next lookup.
    ModelParameterInfo result = new ModelParameterInfo(name);
    // This is a linear scan on every call with no caching. mParameterInfoList must be non-null, or
    // the loop throws NullPointerException.
    for(ModelParameterInfo parameterInfo : mParameterInfoList) {
      // The key is the receiver, so name must be non-null, while a null getParameter() simply does
      // not match. Matching is exact and case-sensitive. With duplicate names the first entry in
      // list order wins, because of the break.
      if(name.equals(parameterInfo.getParameter())) {
        result = parameterInfo;
        break;
      }
    }

    return result;
  }

  @Override
  public ModelInfo clone() {
    ModelInfo result = null;
    // This class implements Cloneable, so Object.clone does not throw CloneNotSupportedException
    // for it. The catch would leave result null, which callers would receive as-is.
    try {
      // Object.clone only copies the field references, so at this point result still shares all
      // three lists with this object. Each list is replaced below before result is returned.
      result = (ModelInfo)super.clone();
      // The list is copied, but the String elements are not, since they are immutable. A null
      // mModelNameList makes this constructor throw NullPointerException.
      result.mModelNameList = new ArrayList<String>(result.mModelNameList);

      ArrayList<ModelParameterInfo> cloneParameterInfoList = new ArrayList<ModelParameterInfo>();
      // result.mParameterInfoList still points at this object's list here. Each original element
      // is cloned into the new list, so the copy and the source never share a ModelParameterInfo.
      for(ModelParameterInfo parameterInfo : result.mParameterInfoList) {
        cloneParameterInfoList.add(parameterInfo.clone());
      }
      result.mParameterInfoList = cloneParameterInfoList;
      
      ArrayList<ChParamVirtualInput> cloneChParamVirtualInputList = new ArrayList<ChParamVirtualInput>();
      // The per-element cloning matches the parameter list, so the two ModelInfo objects never
      // share a ChParamVirtualInput. A null list throws NullPointerException when the loop starts.
      for(ChParamVirtualInput chParamVirtualInput : result.mChParamVirtualInputList) {
        cloneChParamVirtualInputList.add(chParamVirtualInput.clone());
      }
      result.mChParamVirtualInputList = cloneChParamVirtualInputList;
      
    } catch (CloneNotSupportedException e) {
      //ここでは例外処理しないで結果をそのまま返しておきます。
    }

    return result;
  }

  /**
   * 指定したモデル名がリストに含まれているか否かを判定します。
   * @param modelName 検索対象のモデル名
   * @return true モデル名が含まれる / false モデル名が含まれない
   */
  public boolean containsModelName(String modelName) {
    // The test uses String.equals, so it is exact and case-sensitive. A null argument matches only
    // a null element in the list.
    return mModelNameList.contains(modelName);
  }

  /**
   * 制御情報"CONFIRM_LED"を取得します。<br>
   * @return 制御情報"CONFIRM_LED"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getConfirmLed() {
    // Like every getter below, this delegates to findParameterInfo. A missing key gives a new
    // fallback object rather than null.
    return findParameterInfo("CONFIRM_LED");
  }

  /**
   * 制御情報"CONFIRM_SCREEN"を取得します。<br>
   * @return 制御情報"CONFIRM_SCREEN"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getConfirmScreen() {
    return findParameterInfo("CONFIRM_SCREEN");
  }

  /**
   * 制御情報"CUSTOMPATTERN_GETNAME"を取得します。<br>
   * @return 制御情報"CUSTOMPATTERN_GETNAME"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getCustompatternGetName() {
    return findParameterInfo("CUSTOMPATTERN_GETNAME");
  }

  /**
   * 制御情報"CUSTOMPATTERN_GETREGISTER"を取得します。<br>
   * @return 制御情報"CUSTOMPATTERN_GETREGISTER"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getCustompatternGetRegister() {
    return findParameterInfo("CUSTOMPATTERN_GETREGISTER");
  }

  /**
   * 制御情報"INFO_VER"を取得します。<br>
   * @return 制御情報"INFO_VER"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getInfoVer() {
    return findParameterInfo("INFO_VER");
  }

  /**
   * 入力切替え制御情報のタイプを取得します。<br>
   * 指定した仮想入力番号に対応するコマンドパラメータを返します。
   * @param key 仮想入力番号
   * @return 有効な切替え制御タイプ（入力情報）。存在しない場合は"0"。
   */
  public String getInputSelectCommandParameter(int key) {
    // "0" is returned both when the list is empty and when no entry has the given number. Callers
    // cannot tell this default from a real command parameter "0".
    String result = "0";
    for(ChParamVirtualInput chParamVirtualInput : mChParamVirtualInputList) {
      // Matching uses only the virtual input number; valid() is not checked here, unlike in
      // getInputSelectList. With duplicate numbers the first entry in list order wins.
      if(key == chParamVirtualInput.getVirtualInputNumber()) {
        result = chParamVirtualInput.getCommandParameter();
        break;
      }
    }

    return result;
  }

  /**
   * 端子切替え制御情報のリストを取得します。<br>
   * 入力切替えリストの生成に使用するタイプをリスト化して返却します。<br>
   * 内部で保持しているチャネルの追加されたリストから
   * 有効なものだけを返す。
   * @return 端子切替え制御情報のリスト
   */
  public ChParamVirtualInput[] getInputSelectList() {
    // A new list is built on each call, so filtering never changes the stored list.
    ArrayList<ChParamVirtualInput> list = new ArrayList<ChParamVirtualInput>();

    for(ChParamVirtualInput chParamVirtualInput : mChParamVirtualInputList) {
      // Only entries reporting valid() are kept, and their original order is preserved. If none
      // are valid, the result is an empty array, not null.
      if(chParamVirtualInput.valid()) {
        // The array holds the same element objects as the internal list, not clones. Changes to
        // them affect this ModelInfo.
        list.add(chParamVirtualInput);
      }
    }

    // The array is pre-sized to the element count, so toArray fills it and returns this same
    // instance.
    return list.toArray(new ChParamVirtualInput[list.size()]);
  }

  /**
   * パラメータ情報"LENS_CONFIG_CALIBRATION"を取得します。<br>
   * @return パラメータ情報"LENS_CONFIG_CALIBRATION"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensConfigCalibration() {
    return findParameterInfo("LENS_CONFIG_CALIBRATION");
  }

  /**
   * パラメータ情報"LENS_CONFIG_ENABLE"を取得します。<br>
   * @return パラメータ情報"LENS_CONFIG_ENABLE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensConfigEnable() {
    return findParameterInfo("LENS_CONFIG_ENABLE");
  }

  /**
   * パラメータ情報"LENS_CONFIG_GETHINBAN"を取得します。<br>
   * @return パラメータ情報"LENS_CONFIG_GETHINBAN"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensConfigGetHinban() {
    return findParameterInfo("LENS_CONFIG_GETHINBAN");
  }

  /**
   * パラメータ情報"LENS_CONFIG_GETTYPE"を取得します。<br>
   * @return パラメータ情報"LENS_CONFIG_GETTYPE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensConfigGetType() {
    return findParameterInfo("LENS_CONFIG_GETTYPE");
  }

  /**
   * パラメータ情報"LENS_CONFIG_HOMEPOSITION"を取得します。<br>
   * @return パラメータ情報"LENS_CONFIG_HOMEPOSITION"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensConfigHomePosition() {
    return findParameterInfo("LENS_CONFIG_HOMEPOSITION");
  }

  /**
   * パラメータ情報"LENS_CONFIG_SETTYPE"を取得します。<br>
   * @return パラメータ情報"LENS_CONFIG_SETTYPE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensConfigSetType() {
    return findParameterInfo("LENS_CONFIG_SETTYPE");
  }

  /**
   * パラメータ情報"LENS_FOCUS_ADJUST1JUDGEINTERVAL_ANDROID"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_ADJUST1JUDGEINTERVAL_ANDROID"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusAdjust1JudgeInterval() {
    // The key carries the _ANDROID suffix, which the method name omits. The lookup matches the
    // full string only.
    return findParameterInfo("LENS_FOCUS_ADJUST1JUDGEINTERVAL_ANDROID");
  }

  /**
   * パラメータ情報"LENS_FOCUS_AUTOFOCUS"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_AUTOFOCUS"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusAutoFocus() {
    return findParameterInfo("LENS_FOCUS_AUTOFOCUS");
  }

  /**
   * パラメータ情報"LENS_FOCUS_AUTOFOCUS_1CHIPDLP"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_AUTOFOCUS_1CHIPDLP"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusAutoFocus1ChipDLP() {
    return findParameterInfo("LENS_FOCUS_AUTOFOCUS_1CHIPDLP");
  }

  /**
   * パラメータ情報"LENS_FOCUS_AUTOFOCUS_GETMOVE"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_AUTOFOCUS_GETMOVE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusAutoFocusGetMove() {
    return findParameterInfo("LENS_FOCUS_AUTOFOCUS_GETMOVE");
  }

  /**
   * パラメータ情報"LENS_FOCUS_AUTOFOCUS_INIT"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_AUTOFOCUS_INIT"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusAutoFocusInit() {
    return findParameterInfo("LENS_FOCUS_AUTOFOCUS_INIT");
  }

  /**
   * パラメータ情報"LENS_FOCUS_DEFAULTISO"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_DEFAULTISO"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusDefaultISO() {
    return findParameterInfo("LENS_FOCUS_DEFAULTISO");
  }

  /**
   * パラメータ情報"LENS_FOCUS_FAR"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_FAR"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusFar() {
    return findParameterInfo("LENS_FOCUS_FAR");
  }

  /**
   * パラメータ情報"LENS_RAIL_FOCUS"を取得します。<br>
   * @return パラメータ情報"LENS_RAIL_FOCUS"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusFar4Rail() {
    // The key here differs in word order from the method name. Renaming either side breaks the
    // match, because lookup is by exact string.
    return findParameterInfo("LENS_RAIL_FOCUS");
  }

  /**
   * パラメータ情報"LENS_FOCUS_MAXPOSITION"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_MAXPOSITION"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusMaxPosition() {
    return findParameterInfo("LENS_FOCUS_MAXPOSITION");
  }

  /**
   * パラメータ情報"LENS_FOCUS_NEAR"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_NEAR"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusNear() {
    return findParameterInfo("LENS_FOCUS_NEAR");
  }

  /**
   * パラメータ情報"LENS_FOCUS_SHUTTERSPEED"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_SHUTTERSPEED"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusShutterSpeed() {
    return findParameterInfo("LENS_FOCUS_SHUTTERSPEED");
  }

  /**
   * パラメータ情報"LENS_FOCUS_SHUTTERSPEED_ANDROID"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_SHUTTERSPEED_ANDROID"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusShutterSpeedAndroid() {
    return findParameterInfo("LENS_FOCUS_SHUTTERSPEED_ANDROID");
  }

  /**
   * パラメータ情報"LENS_FOCUS_TESTPATTERN_WINDOW"を取得します。<br>
   * @return パラメータ情報"LENS_FOCUS_TESTPATTERN_WINDOW"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensFocusTestPatternWindow() {
    return findParameterInfo("LENS_FOCUS_TESTPATTERN_WINDOW");
  }

  /**
   * パラメータ情報"LENS_MEMORY"を取得します。<br>
   * @return パラメータ情報"LENS_MEMORY"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensMemory() {
    return findParameterInfo("LENS_MEMORY");
  }

  /**
   * パラメータ情報"LENS_MEMORY_DELETE"を取得します。<br>
   * @return パラメータ情報"LENS_MEMORY_DELETE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensMemoryDelete() {
    return findParameterInfo("LENS_MEMORY_DELETE");
  }

  /**
   * パラメータ情報"LENS_MEMORY_GETNAME"を取得します。<br>
   * @return パラメータ情報"LENS_MEMORY_GETNAME"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensMemoryGetName() {
    return findParameterInfo("LENS_MEMORY_GETNAME");
  }

  /**
   * パラメータ情報"LENS_MEMORY_GETPOSITION"を取得します。<br>
   * @return パラメータ情報"LENS_MEMORY_GETPOSITION"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensMemoryGetPosition() {
    return findParameterInfo("LENS_MEMORY_GETPOSITION");
  }

  /**
   * パラメータ情報"LENS_MEMORY_GETREGISTER"を取得します。<br>
   * @return パラメータ情報"LENS_MEMORY_GETREGISTER"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensMemoryGetRegister() {
    return findParameterInfo("LENS_MEMORY_GETREGISTER");
  }

  /**
   * パラメータ情報"LENS_MEMORY_LOAD"を取得します。<br>
   * @return パラメータ情報"LENS_MEMORY_LOAD"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensMemoryLoad() {
    return findParameterInfo("LENS_MEMORY_LOAD");
  }

  /**
   * パラメータ情報"LENS_MEMORY_SAVE"を取得します。<br>
   * @return パラメータ情報"LENS_MEMORY_SAVE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensMemorySave() {
    return findParameterInfo("LENS_MEMORY_SAVE");
  }

  /**
   * パラメータ情報"LENS_POSITION"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPosition() {
    return findParameterInfo("LENS_POSITION");
  }

  /**
   * パラメータ情報"LENS_POSITION_GETFOCUS"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION_GETFOCUS"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPositionGetFocus() {
    return findParameterInfo("LENS_POSITION_GETFOCUS");
  }

  /**
   * パラメータ情報"LENS_POSITION_GETHORIZONTAL"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION_GETHORIZONTAL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPositionGetShiftHorizontal() {
    // The key has no SHIFT segment although the method name does. Lookup uses the key exactly as
    // written.
    return findParameterInfo("LENS_POSITION_GETHORIZONTAL");
  }

  /**
   * パラメータ情報"LENS_POSITION_GETVERTICAL"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION_GETVERTICAL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPositionGetShiftVertical() {
    // The key has no SHIFT segment although the method name does. Lookup uses the key exactly as
    // written.
    return findParameterInfo("LENS_POSITION_GETVERTICAL");
  }

  /**
   * パラメータ情報"LENS_POSITION_GETZOOM"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION_GETZOOM"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPositionGetZoom() {
    return findParameterInfo("LENS_POSITION_GETZOOM");
  }

  /**
   * パラメータ情報"LENS_POSITION_SETFOCUS"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION_SETFOCUS"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPositionSetFocus() {
    return findParameterInfo("LENS_POSITION_SETFOCUS");
  }

  /**
   * パラメータ情報"LENS_POSITION_SETHORIZONTAL"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION_SETHORIZONTAL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPositionSetShiftHorizontal() {
    // The setter key likewise omits SHIFT. It must stay equal to the parameter name in the loaded
    // data.
    return findParameterInfo("LENS_POSITION_SETHORIZONTAL");
  }

  /**
   * パラメータ情報"LENS_POSITION_SETVERTICAL"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION_SETVERTICAL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPositionSetShiftVertical() {
    // The setter key likewise omits SHIFT. It must stay equal to the parameter name in the loaded
    // data.
    return findParameterInfo("LENS_POSITION_SETVERTICAL");
  }

  /**
   * パラメータ情報"LENS_POSITION_SETZOOM"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION_SETZOOM"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPositionSetZoom() {
    return findParameterInfo("LENS_POSITION_SETZOOM");
  }

  /**
   * パラメータ情報"LENS_POSITION_ZMOTOR"を取得します。<br>
   * @return パラメータ情報"LENS_POSITION_ZMOTOR"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensPositionZoomMotor() {
    // The key uses the ZMOTOR spelling, not ZoomMotor. Keep it in step with the data.
    return findParameterInfo("LENS_POSITION_ZMOTOR");
  }

  /**
   * パラメータ情報"LENS_RAIL_CONTROL"を取得します。<br>
   * @return パラメータ情報"LENS_RAIL_CONTROL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensRailControl() {
    return findParameterInfo("LENS_RAIL_CONTROL");
  }

  /**
   * パラメータ情報"LENS_RAIL_SHIFT"を取得します。<br>
   * @return パラメータ情報"LENS_RAIL_SHIFT"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensShift4Rail() {
    // The key is LENS_RAIL_SHIFT, in a different word order from the method name. Lookup is by
    // exact string.
    return findParameterInfo("LENS_RAIL_SHIFT");
  }

  /**
   * パラメータ情報"LENS_SHIFT_DOWN"を取得します。<br>
   * @return パラメータ情報"LENS_SHIFT_DOWN"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensShiftDown() {
    return findParameterInfo("LENS_SHIFT_DOWN");
  }

  /**
   * パラメータ情報"LENS_SHIFT_LEFT"を取得します。<br>
   * @return パラメータ情報"LENS_SHIFT_LEFT"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensShiftLeft() {
    return findParameterInfo("LENS_SHIFT_LEFT");
  }

  /**
   * パラメータ情報"LENS_SHIFT_RIGHT"を取得します。<br>
   * @return パラメータ情報"LENS_SHIFT_RIGHT"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensShiftRight() {
    return findParameterInfo("LENS_SHIFT_RIGHT");
  }

  /**
   * パラメータ情報"LENS_SHIFT_TESTPATTERN_WINDOW"を取得します。<br>
   * @return パラメータ情報"LENS_SHIFT_TESTPATTERN_WINDOW"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensShiftTestPatternWindow() {
    return findParameterInfo("LENS_SHIFT_TESTPATTERN_WINDOW");
  }

  /**
   * パラメータ情報"LENS_SHIFT_UP"を取得します。<br>
   * @return パラメータ情報"LENS_SHIFT_UP"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensShiftUp() {
    return findParameterInfo("LENS_SHIFT_UP");
  }

  /**
   * パラメータ情報"LENS_RAIL_ZOOM"を取得します。<br>
   * @return パラメータ情報"LENS_RAIL_ZOOM"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensZoom4Rail() {
    // The key is LENS_RAIL_ZOOM, in a different word order from the method name. Lookup is by
    // exact string.
    return findParameterInfo("LENS_RAIL_ZOOM");
  }

  /**
   * パラメータ情報"LENS_ZOOM_TELE"を取得します。<br>
   * @return パラメータ情報"LENS_ZOOM_TELE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensZoomTele() {
    return findParameterInfo("LENS_ZOOM_TELE");
  }

  /**
   * パラメータ情報"LENS_ZOOM_TESTPATTERN_WINDOW"を取得します。<br>
   * @return パラメータ情報"LENS_ZOOM_TESTPATTERN_WINDOW"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensZoomTestPatternWindow() {
    return findParameterInfo("LENS_ZOOM_TESTPATTERN_WINDOW");
  }

  /**
   * パラメータ情報"LENS_ZOOM_WIDE"を取得します。<br>
   * @return パラメータ情報"LENS_ZOOM_WIDE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getLensZoomWide() {
    return findParameterInfo("LENS_ZOOM_WIDE");
  }

  /**
   * パラメータ情報"MENU_CURSORDOWN"を取得します。<br>
   * @return パラメータ情報"MENU_CURSORDOWN"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuCursorDown() {
    return findParameterInfo("MENU_CURSORDOWN");
  }

  /**
   * パラメータ情報"MENU_CURSORLEFT"を取得します。<br>
   * @return パラメータ情報"MENU_CURSORLEFT"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuCursorLeft() {
    return findParameterInfo("MENU_CURSORLEFT");
  }

  /**
   * パラメータ情報"MENU_CURSORRIGHT"を取得します。<br>
   * @return パラメータ情報"MENU_CURSORRIGHT"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuCursorRight() {
    return findParameterInfo("MENU_CURSORRIGHT");
  }

  /**
   * パラメータ情報"MENU_CURSORUP"を取得します。<br>
   * @return パラメータ情報"MENU_CURSORUP"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuCursorUp() {
    return findParameterInfo("MENU_CURSORUP");
  }

  /**
   * パラメータ情報"MENU_DEFAULT"を取得します。<br>
   * @return パラメータ情報"MENU_DEFAULT"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuDefault() {
    return findParameterInfo("MENU_DEFAULT");
  }

  /**
   * パラメータ情報"MENU_ENTER"を取得します。<br>
   * @return パラメータ情報"MENU_ENTER"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuEnter() {
    return findParameterInfo("MENU_ENTER");
  }

  /**
   * パラメータ情報"MENU_MENU"を取得します。<br>
   * @return パラメータ情報"MENU_MENU"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuMenu() {
    return findParameterInfo("MENU_MENU");
  }

  /**
   * パラメータ情報"MENU_0"を取得します。<br>
   * @return パラメータ情報"MENU_0"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber0() {
    // The numbered menu keys follow the MENU_0 to MENU_9 pattern, one getter each. A missing key
    // yields the fallback, not null.
    return findParameterInfo("MENU_0");
  }

  /**
   * パラメータ情報"MENU_1"を取得します。<br>
   * @return パラメータ情報"MENU_1"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber1() {
    return findParameterInfo("MENU_1");
  }

  /**
   * パラメータ情報"MENU_2"を取得します。<br>
   * @return パラメータ情報"MENU_2"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber2() {
    return findParameterInfo("MENU_2");
  }

  /**
   * パラメータ情報"MENU_3"を取得します。<br>
   * @return パラメータ情報"MENU_3"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber3() {
    return findParameterInfo("MENU_3");
  }

  /**
   * パラメータ情報"MENU_4"を取得します。<br>
   * @return パラメータ情報"MENU_4"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber4() {
    return findParameterInfo("MENU_4");
  }

  /**
   * パラメータ情報"MENU_5"を取得します。<br>
   * @return パラメータ情報"MENU_5"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber5() {
    return findParameterInfo("MENU_5");
  }

  /**
   * パラメータ情報"MENU_6"を取得します。<br>
   * @return パラメータ情報"MENU_6"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber6() {
    return findParameterInfo("MENU_6");
  }

  /**
   * パラメータ情報"MENU_7"を取得します。<br>
   * @return パラメータ情報"MENU_7"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber7() {
    return findParameterInfo("MENU_7");
  }

  /**
   * パラメータ情報"MENU_8"を取得します。<br>
   * @return パラメータ情報"MENU_8"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber8() {
    return findParameterInfo("MENU_8");
  }

  /**
   * パラメータ情報"MENU_9"を取得します。<br>
   * @return パラメータ情報"MENU_9"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getMenuNumber9() {
    return findParameterInfo("MENU_9");
  }

  /**
   * モデル名のリストを取得します。<br>
   * @return モデル名のリスト
   */
  public String[] getModelNameList() {
    // Each call returns a new array. Writing into it does not change mModelNameList.
    return mModelNameList.toArray(new String[mModelNameList.size()]);
  }

  /**
   * デモモードのパラメータ情報が有効な場合、モデル名リストの先頭のモデル名を返します。<br>
   * @return デモモード設定可能モデル名。無効な場合はnull
   */
  public String getModelname4Demo() {
    // DEMO_MODE follows the same lookup rule as the other getters. If there is no such entry, the
    // result depends on valid() of the newly created fallback.
    ModelParameterInfo parameterInfo = findParameterInfo("DEMO_MODE");
    // Precondition: when DEMO_MODE is valid, at least one model name must be present. get(0) on an
    // empty list throws IndexOutOfBoundsException. Only the first name is returned, whatever the
    // other entries are.
    return (parameterInfo.valid())? mModelNameList.get(0) : null;
  }

  /**
   * パラメータ情報"REMOTE_SHUTTER_OFF"を取得します。<br>
   * @return パラメータ情報"REMOTE_SHUTTER_OFF"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getRemoteAvMuteOff() {
    // The key is REMOTE_SHUTTER_OFF although the method name says AvMuteOff. The string in the
    // data must match this key exactly.
    return findParameterInfo("REMOTE_SHUTTER_OFF");
  }

  /**
   * パラメータ情報"REMOTE_SHUTTER_ON"を取得します。<br>
   * @return パラメータ情報"REMOTE_SHUTTER_ON"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getRemoteAvMuteOn() {
    // The key is REMOTE_SHUTTER_ON although the method name says AvMuteOn. The string in the data
    // must match this key exactly.
    return findParameterInfo("REMOTE_SHUTTER_ON");
  }

  /**
   * パラメータ情報"REMOTE_INPUTSELECT_WINDOW"を取得します。<br>
   * @return パラメータ情報"REMOTE_INPUTSELECT_WINDOW"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getRemoteInputSelectWindow() {
    return findParameterInfo("REMOTE_INPUTSELECT_WINDOW");
  }

  /**
   * パラメータ情報"REMOTE_OSD_OFF"を取得します。<br>
   * @return パラメータ情報"REMOTE_OSD_OFF"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getRemoteOsdOff() {
    return findParameterInfo("REMOTE_OSD_OFF");
  }

  /**
   * パラメータ情報"REMOTE_OSD_ON"を取得します。<br>
   * @return パラメータ情報"REMOTE_OSD_ON"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getRemoteOsdOn() {
    return findParameterInfo("REMOTE_OSD_ON");
  }

  /**
   * パラメータ情報"REMOTE_PJLINK"を取得します。<br>
   * @return パラメータ情報"REMOTE_PJLINK"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getRemotePJLink() {
    return findParameterInfo("REMOTE_PJLINK");
  }

  /**
   * パラメータ情報"REMOTE_POWER_OFF"を取得します。<br>
   * @return パラメータ情報"REMOTE_POWER_OFF"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getRemotePowerOff() {
    return findParameterInfo("REMOTE_POWER_OFF");
  }

  /**
   * パラメータ情報"REMOTE_POWER_ON"を取得します。<br>
   * @return パラメータ情報"REMOTE_POWER_ON"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getRemotePowerOn() {
    return findParameterInfo("REMOTE_POWER_ON");
  }

  /**
   * パラメータ情報"REMOTE_TESTPATTERN_WINDOW"を取得します。<br>
   * @return パラメータ情報"REMOTE_TESTPATTERN_WINDOW"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getRemoteTestPatternWindow() {
    return findParameterInfo("REMOTE_TESTPATTERN_WINDOW");
  }

  /**
   * パラメータ情報"SESSION_COMMAND"を取得します。<br>
   * @return パラメータ情報"SESSION_COMMAND"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getSessionCommand() {
    return findParameterInfo("SESSION_COMMAND");
  }

  /**
   * パラメータ情報"STATUS_ERROR"を取得します。<br>
   * @return パラメータ情報"STATUS_ERROR"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusError() {
    return findParameterInfo("STATUS_ERROR");
  }

  /**
   * パラメータ情報"STATUS_GEO"を取得します。<br>
   * @return パラメータ情報"STATUS_GEO"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusGeo() {
    return findParameterInfo("STATUS_GEO");
  }

  /**
   * パラメータ情報"STATUS_INPUTVOL"を取得します。<br>
   * @return パラメータ情報"STATUS_INPUTVOL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusInputVol() {
    return findParameterInfo("STATUS_INPUTVOL");
  }

  /**
   * パラメータ情報"STATUS_INTAKETEMP"を取得します。<br>
   * @return パラメータ情報"STATUS_INTAKETEMP"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusIntakeTemp() {
    return findParameterInfo("STATUS_INTAKETEMP");
  }

  /**
   * パラメータ情報"STATUS_LIGHTSOURCE_NUM"を取得します。<br>
   * @return パラメータ情報"STATUS_LIGHTSOURCE_NUM"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusLightSourceNum() {
    return findParameterInfo("STATUS_LIGHTSOURCE_NUM");
  }

  /**
   * パラメータ情報"STATUS_MAINVER"を取得します。<br>
   * @return パラメータ情報"STATUS_MAINVER"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusMainVer() {
    return findParameterInfo("STATUS_MAINVER");
  }

  /**
   * パラメータ情報"STATUS_MODEL"を取得します。<br>
   * @return パラメータ情報"STATUS_MODEL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusModel() {
    return findParameterInfo("STATUS_MODEL");
  }

  /**
   * パラメータ情報"STATUS_OSD"を取得します。<br>
   * @return パラメータ情報"STATUS_OSD"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusOsd() {
    return findParameterInfo("STATUS_OSD");
  }

  /**
   * パラメータ情報"STATUS_OSDCAP"を取得します。<br>
   * @return パラメータ情報"STATUS_OSDCAP"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusOsdCap() {
    return findParameterInfo("STATUS_OSDCAP");
  }

  /**
   * パラメータ情報"STATUS_PJNAME"を取得します。<br>
   * @return パラメータ情報"STATUS_PJNAME"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusPjName() {
    return findParameterInfo("STATUS_PJNAME");
  }

  /**
   * パラメータ情報"STATUS_POWER"を取得します。<br>
   * @return パラメータ情報"STATUS_POWER"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusPower() {
    return findParameterInfo("STATUS_POWER");
  }

  /**
   * パラメータ情報"STATUS_SELECTEDINPUT"を取得します。<br>
   * @return パラメータ情報"STATUS_SELECTEDINPUT"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusSelectedInput() {
    return findParameterInfo("STATUS_SELECTEDINPUT");
  }

  /**
   * パラメータ情報"STATUS_SERIAL"を取得します。<br>
   * @return パラメータ情報"STATUS_SERIAL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusSerial() {
    return findParameterInfo("STATUS_SERIAL");
  }
  
  /**
   * パラメータ情報"STATUS_SHUTTER"を取得します。<br>
   * @return パラメータ情報"STATUS_SHUTTER"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusShutter() {
    return findParameterInfo("STATUS_SHUTTER");
  }

  /**
   * パラメータ情報"STATUS_SIGNALFORMAT"を取得します。<br>
   * @return パラメータ情報"STATUS_SIGNALFORMAT"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getStatusSignalFormat() {
    return findParameterInfo("STATUS_SIGNALFORMAT");
  }

  /**
   * パラメータ情報"TESTPATTERN_ASPECTRATIO"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_ASPECTRATIO"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternAspectRatio() {
    return findParameterInfo("TESTPATTERN_ASPECTRATIO");
  }

  /**
   * パラメータ情報"TESTPATTERN_BLACKALL"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_BLACKALL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternBlackAll() {
    return findParameterInfo("TESTPATTERN_BLACKALL");
  }

  /**
   * パラメータ情報"TESTPATTERN_BLACKWINDOW"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_BLACKWINDOW"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternBlackWindow() {
    return findParameterInfo("TESTPATTERN_BLACKWINDOW");
  }

  /**
   * パラメータ情報"TESTPATTERN_CIRCLEPATTERN"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_CIRCLEPATTERN"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternCircle() {
    return findParameterInfo("TESTPATTERN_CIRCLEPATTERN");
  }

  /**
   * パラメータ情報"TESTPATTERN_CLOSSHATCHBLUE"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_CLOSSHATCHBLUE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternClossHatchBlue() {
    // CLOSSHATCH is spelled the same way in the method and the key. Correcting the spelling in
    // only one place would make the lookup miss and return the fallback.
    return findParameterInfo("TESTPATTERN_CLOSSHATCHBLUE");
  }

  /**
   * パラメータ情報"TESTPATTERN_CLOSSHATCHCYAN"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_CLOSSHATCHCYAN"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternClossHatchCyan() {
    return findParameterInfo("TESTPATTERN_CLOSSHATCHCYAN");
  }

  /**
   * パラメータ情報"TESTPATTERN_CLOSSHATCHGREEN"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_CLOSSHATCHGREEN"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternClossHatchGreen() {
    return findParameterInfo("TESTPATTERN_CLOSSHATCHGREEN");
  }

  /**
   * パラメータ情報"TESTPATTERN_CLOSSHATCHMAGENTA"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_CLOSSHATCHMAGENTA"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternClossHatchMagenta() {
    return findParameterInfo("TESTPATTERN_CLOSSHATCHMAGENTA");
  }

  /**
   * パラメータ情報"TESTPATTERN_CLOSSHATCHRED"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_CLOSSHATCHRED"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternClossHatchRed() {
    return findParameterInfo("TESTPATTERN_CLOSSHATCHRED");
  }

  /**
   * パラメータ情報"TESTPATTERN_CLOSSHATCHWHITE"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_CLOSSHATCHWHITE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternClossHatchWhite() {
    return findParameterInfo("TESTPATTERN_CLOSSHATCHWHITE");
  }

  /**
   * パラメータ情報"TESTPATTERN_CLOSSHATCHYELLOW"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_CLOSSHATCHYELLOW"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternClossHatchYellow() {
    return findParameterInfo("TESTPATTERN_CLOSSHATCHYELLOW");
  }

  /**
   * パラメータ情報"TESTPATTERN_COLORBARHORIZONTAL"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_COLORBARHORIZONTAL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternColorBarHorizontal() {
    return findParameterInfo("TESTPATTERN_COLORBARHORIZONTAL");
  }

  /**
   * パラメータ情報"TESTPATTERN_COLORBARVERTICAL"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_COLORBARVERTICAL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternColorBarVertical() {
    return findParameterInfo("TESTPATTERN_COLORBARVERTICAL");
  }

  /**
   * パラメータ情報"TESTPATTERN_FOCUSPATTERN"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_FOCUSPATTERN"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternFocusPattern() {
    return findParameterInfo("TESTPATTERN_FOCUSPATTERN");
  }

  /**
   * パラメータ情報"TESTPATTERN_FOCUSPATTERNBW1"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_FOCUSPATTERNBW1"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternFocusPatternBW1() {
    return findParameterInfo("TESTPATTERN_FOCUSPATTERNBW1");
  }

  /**
   * パラメータ情報"TESTPATTERN_FOCUSPATTERNBW2"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_FOCUSPATTERNBW2"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternFocusPatternBW2() {
    return findParameterInfo("TESTPATTERN_FOCUSPATTERNBW2");
  }

  /**
   * パラメータ情報"TESTPATTERN_NONE"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_NONE"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternNone() {
    return findParameterInfo("TESTPATTERN_NONE");
  }

  /**
   * パラメータ情報"TESTPATTERN_WHITEALL"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_WHITEALL"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternWhiteAll() {
    return findParameterInfo("TESTPATTERN_WHITEALL");
  }

  /**
   * パラメータ情報"TESTPATTERN_WHITEWINDOW"を取得します。<br>
   * @return パラメータ情報"TESTPATTERN_WHITEWINDOW"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo getTestPatternWhiteWindow() {
    return findParameterInfo("TESTPATTERN_WHITEWINDOW");
  }

  /**
   * モデル名リストが存在するか否かを確認します。
   * @return true モデル名リストが存在する / false モデル名リストが存在しない
   */
  public boolean isModelNameExist() {
    boolean result = false;

    // This is the only member that tolerates a null name list. The other methods touching
    // mModelNameList throw NullPointerException when it is null.
    if(mModelNameList != null) {
      // This is true only for one or more names. Both an empty list and a null list give false.
      result = !(mModelNameList.size() <= 0);
    }

    return result;
  }

  /**
   * 指定したモデル名をモデル名リストから削除します。
   * @param modelName 削除対象のモデル名
   */
  public void removeModelName(String modelName) {
    // Removing an absent name is a no-op, not an error.
    if(!mModelNameList.contains(modelName)) {
      return;
    }

    // List.remove(Object) takes out only the first equal element. If a name appears twice, a later
    // containsModelName still returns true.
    mModelNameList.remove(modelName);
  }

  /**
   * 制御情報"CUSTOMPATTERN_SET"を取得します。<br>
   * @return 制御情報"CUSTOMPATTERN_SET"
   * @see ModelParameterInfo
   */
  public ModelParameterInfo setCustompattern() {
    // This performs only a lookup by key and changes nothing. The result follows the same rules as
    // every other getter: a match or a newly created fallback.
    return findParameterInfo("CUSTOMPATTERN_SET");
  }
}
