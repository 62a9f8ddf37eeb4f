/*
 * Keeps which value continuous writing steps through as two things in step: an int and the label
 * on the inherited select-list button. The int is 0 for IP address and 1 for projector ID. The
 * constructor builds the two-item list first, which stores the labels that resetSelection,
 * setCurrentMode and notifyListener compare against. A pick made by the user arrives through
 * notifyListener, which updates the int before the event goes on; setCurrentMode drives the same
 * pair from code.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * 連続書き込み設定－連続書き込み設定種別選択View
 */
public class ContinuityWriteSettingSelectTypeView extends NfcWriteSettingSelectListView {

    // リスト項目:IPアドレス
    private String ipAddressText;
    // リスト項目:プロジェクタId
    private String projectorIdText;

    // 現在選択中のモード
    private int currentType = 0;

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public ContinuityWriteSettingSelectTypeView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        // ビューを初期化する。
        informationId = NfcInformationId.CONTINUITY_WRITE_VALUE_TYPE;
        // setSelectList stores ipAddressText, which resetSelection reads next, so this order must
        // be kept.
        setSelectList(context);
        resetSelection();
        setEnabledControl(true);
    }

    /**
     * 選択リストの選択状態をリセットする。
     */
    private void resetSelection() {
        // Type 0 matches list item 0, so a fresh view shows the IP address label and
        // getCurrentType reports 0.
        currentType = 0;
        this.valueSelectListButton.setText(ipAddressText);
    }

    /**
     * 現在選択中のモードを取得する。
     *
     * @return モード（値は以下の通り）
     * 0: IPアドレス
     * 1: プロジェクタID
     */
    public int getCurrentType() {
        return currentType;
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
            ExportDialogs.showError(context, R.string.nfc_continuity_write_setting_Message_InvalidType);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 選択中モードを設定する。
     *
     * @param type モード（値は以下の通り）
     *             0: IPアドレス
     *             1: プロジェクタID
     */
    public void setCurrentType(int type) {

        this.currentType = type;
        // Only 0 and 1 change the label. Any other value is still stored and returned by
        // getCurrentType, while the button keeps its previous text.
        if (currentType == 0) {
            this.valueSelectListButton.setText(this.ipAddressText);
        } else if (currentType == 1) {
            this.valueSelectListButton.setText(this.projectorIdText);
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
        // changes the chosen type.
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
        items[0] = context.getString(R.string.nfc_continuity_write_setting_IpAddress);
        items[1] = context.getString(R.string.nfc_continuity_write_setting_ProjectorId);

        // 文字列を保持する。
        ipAddressText = items[0];
        projectorIdText = items[1];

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
        if (data.equals(ipAddressText)) {
            // A label that matches neither stored string leaves currentType unchanged. data must
            // be non-null because equals is called on it.
            currentType = 0;
        } else if (data.equals(projectorIdText)) {
            currentType = 1;
        }

        // 継承元の処理を呼び出す。
        super.notifyListener(name, data);
    }
}
