/*
 * Shared parent for the NFC information rows: it holds the Context, an informationId that
 * subclasses overwrite in their constructors, and the listener that rows notify on touches and
 * value changes. Callers fill a row with setInfo, check it with validate, then copy it back into
 * an NfcInformation with updateInformation.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;

/**
 * NFCからの情報の親クラス
 */
public class NfcInformationBaseView extends LinearLayout {
    /**
     * Kept for subclasses, which use it to look up colors and to show error dialogs.
     */
    protected Context context = null;

    public NfcInformationBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 現在の値をチェックする
     */
    public boolean validate() {
        // A row that has no input rule of its own always passes.
        return true;
    }

    /**
     * 情報ID
     */
    protected NfcInformationId informationId = NfcInformationId.UNKNOWN;

    /**
     * イベントの通知先
     */
    protected NfcInformationListener listener = null;

    /**
     * 値を初期化
     */
    public void clearValue() {
        // clearValue, setEnabledControl and setInfo throw InternalError here, so each concrete row
        // must override whichever of them it will be called with.
        throw new InternalError("clearValue");
    }

    /**
     * データ更新
     *
     * @param nfcInformation NFCデータ
     */
    public void updateInformation(NfcInformation nfcInformation) {
    }

    /**
     * コントロールの有効状態を設定
     *
     * @param isEnabled 有効にする場合はtrue
     */
    public void setEnabledControl(boolean isEnabled) {
        throw new InternalError("setEnabledControl");
    }

    /**
     * 情報を設定
     * （デフォルト実装なし 各クラスで個別に実装する）
     *
     * @param nfcInformation NFCデータ
     */
    public void setInfo(NfcInformation nfcInformation) {
        throw new InternalError("setInfo");
    }

    /**
     * リスナーの設定
     *
     * @param listener リスナー
     */
    public void setListener(NfcInformationListener listener) {
        this.listener = listener;
    }
}
