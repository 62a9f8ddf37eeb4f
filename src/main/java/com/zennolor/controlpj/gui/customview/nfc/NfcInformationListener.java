package com.zennolor.controlpj.gui.customview.nfc;

import com.zennolor.controlpj.data.nfc.NfcInformationId;

import java.util.EventListener;

/**
 * NFC関連ビューからのイベントリスナー
 */
public interface NfcInformationListener extends EventListener {

    /**
     * タッチされた
     *
     * @param informationId NFC情報ID
     * @return true=タッチイベントを消費する
     */
    boolean allowTouch(NfcInformationId informationId);

    /**
     * 値が変更された
     *
     * @param informationId 対象の情報ID
     */
    void onValueChanged(NfcInformationId informationId);
}
