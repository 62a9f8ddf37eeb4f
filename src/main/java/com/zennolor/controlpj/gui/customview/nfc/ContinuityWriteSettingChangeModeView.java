/*
 * Keeps the continuous-write change mode as two things in step: an int and the label shown on the
 * inherited select-list button. The constructor builds the two-item list first, and that step
 * stores the labels that resetSelection, setCurrentMode and notifyListener compare against, so it
 * must run before any of them. A pick made by the user arrives through notifyListener, which
 * updates the int before passing the event on. setCurrentMode drives the same pair from code.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * 連続書き込み設定－変更方法選択View
 */
public class ContinuityWriteSettingChangeModeView extends NfcWriteSettingSelectListView {

    // リスト項目:同じ値を書き込む
    private String sameValueText;
    // リスト項目:加算する
    private String incrementText;

    // 現在選択中のモード
    private int currentMode = 0;

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public ContinuityWriteSettingChangeModeView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        // ビューを初期化する。
        informationId = NfcInformationId.CHANGE_MODE;
        // setSelectList fills sameValueText and incrementText, and resetSelection reads
        // sameValueText, so swapping these two calls would show the label before it exists.
        setSelectList(context);
        resetSelection();
        setEnabledControl(true);
    }

    /**
     * 選択リストの選択状態をリセットする。
     */
    private void resetSelection() {
        // Mode 0 matches list item 0, so a fresh view shows the same-value label and
        // getCurrentMode reports 0.
        currentMode = 0;
        this.valueSelectListButton.setText(sameValueText);
    }

    /**
     * 現在選択中のモードを取得する。
     *
     * @return モード（値は以下の通り）
     * 0: 同じ値を書き込む
     * 1: 加算する
     */
    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * データが正しいか検証する。
     *
     * @return true：正しい、false：正しくない。
     */
    @Override
    public boolean validate() {

        // 未選択なら検証NG
        String selectedMode = valueSelectListButton.getText().toString();
        if (selectedMode.isEmpty()) {
            ExportDialogs.showError(context, R.string.nfc_continuity_write_setting_Message_ChangeMode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 選択中モードを設定する。
     *
     * @param mode モード（値は以下の通り）
     *             0: 同じ値を書き込む
     *             1: 加算する
     */
    public void setCurrentMode(int mode) {

        this.currentMode = mode;
        // Only 0 and 1 change the label. Any other value is still stored and returned by
        // getCurrentMode, while the button keeps its previous text.
        if (currentMode == 0) {
            this.valueSelectListButton.setText(this.sameValueText);
        } else if (currentMode == 1) {
            this.valueSelectListButton.setText(this.incrementText);
        }
    }

    /**
     * 選択状態を更新する。
     *
     * @param information 通信結果
     */
    @Override
    public void setInfo(NfcInformation information) {
        // The received information is ignored and the control is only enabled, so a read never
        // changes the chosen mode.
        setEnabledControl(true);
    }

    /**
     * 選択リストを設定する。
     *
     * @param context コンテキスト
     */
    protected void setSelectList(Context context) {

        // 選択リストを作成し、SelectListButtonに設定する。
        String[] items = new String[2];
        items[0] = context.getString(R.string.nfc_continuity_write_setting_SameValue);
        items[1] = context.getString(R.string.nfc_continuity_write_setting_Increment);

        // 文字列を保持する。
        sameValueText = items[0];
        incrementText = items[1];

        valueSelectListButton.setSelectList(items);
    }

    /**
     * リスナに通知する。
     *
     * @param name 項目。
     * @param data 新しい値。
     */
    @Override
    protected void notifyListener(String name, String data) {

        // 選択中モードを保持する。
        if (data.equals(sameValueText)) {
            // A label that matches neither stored string leaves currentMode as it was. data must
            // be non-null because equals is called on it.
            currentMode = 0;
        } else if (data.equals(incrementText)) {
            currentMode = 1;
        }

        // 継承元の処理を呼び出す。
        super.notifyListener(name, data);
    }
}
