/*
 * Select-list item with two choices, NO_SET and FACTORY_RESET, whose labels come from the
 * statuses' string resources. It converts between label text and status by comparing the shown
 * text with context.getString for each status. Picking a choice opens a confirm dialog: OK
 * notifies the listener, and cancel puts back the previous text.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.data.nfc.NfcInitializeStatus;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * 初期化
 */
public class NfcInitializeView extends NfcSelectListInformationView {
    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcInitializeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The id is set after super returns and is what the confirm dialog passes to the listener.
        informationId = NfcInformationId.INITIALIZE;
        // The choices are filled in the constructor, so the list exists before any setInfo call.
        setSelectList(context);
    }

    /**
     * 検証
     * @return true:検証成功 false:検証失敗
     */
    @Override
    public boolean validate() {
        // Empty text means nothing was chosen, or setInfo received a status other than the two
        // listed ones.
        if (valueSelectListButton.getText().toString().isEmpty()) {
            // 未選択
            ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidInitialize);
            return false;
        }
        return true;
    }

    /**
     * 情報更新
     * @param nfcInformation 情報
     */
    @Override
    public void updateInformation(NfcInformation nfcInformation) {
        // Converts the shown label back into a status; any other text, including empty, gives
        // UNKNOWN.
        String init = valueSelectListButton.getText ().toString ();
        NfcInitializeStatus status = NfcInitializeStatus.UNKNOWN;

        if (context.getString(NfcInitializeStatus.NO_SET.getStringResId()).equals(init)) {
            status = NfcInitializeStatus.NO_SET;
        } else if (context.getString(NfcInitializeStatus.FACTORY_RESET.getStringResId()).equals(init)) {
            status = NfcInitializeStatus.FACTORY_RESET;
        }

        nfcInformation.setInitialize (status);
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 情報
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        String strInit = "";

        if (NfcInitializeStatus.NO_SET == nfcInformation.getInitialize() ||
                NfcInitializeStatus.FACTORY_RESET == nfcInformation.getInitialize()) {
            // Only NO_SET and FACTORY_RESET get a label; any other status leaves the text empty,
            // which validate then rejects.
            strInit = context.getString (nfcInformation.getInitialize ().getStringResId ());
        }
        valueSelectListButton.setText(strInit);
        // Unlike the read-only items, this choice is always left editable.
        setEnabledControl(true);
    }

    /**
     * セレクトリストを設定
     * @param context コンテキスト
     */
    protected void setSelectList(Context context) {
        // The two entries follow the order NO_SET, then FACTORY_RESET, using the same labels that
        // updateInformation and notifyListener compare against.
        String[] entries = new String[2];
        entries[0] = context.getString(NfcInitializeStatus.NO_SET.getStringResId());
        entries[1] = context.getString(NfcInitializeStatus.FACTORY_RESET.getStringResId());

        valueSelectListButton.setSelectList(entries);
    }

    /**
     * リスナに通知
     * @param oldValue 値保持用
     * @param newValue ダイアログ用値
     */
    @Override
    protected void notifyListener(final String oldValue, final String newValue) {
        // -1 marks text that matches neither label; in that case no dialog is shown and the
        // listener is not told.
        int msg = -1;
        if (context.getString(NfcInitializeStatus.NO_SET.getStringResId()).equals(newValue)) {
            msg = R.string.NfcInitializeView_Message_AskSelectNoSet;
        } else if (context.getString(NfcInitializeStatus.FACTORY_RESET.getStringResId()).equals(newValue)) {
            msg = R.string.NfcInitializeView_Message_AskSelectFactoryReset;
        } else {
            msg = -1;
        }
        if (-1 == msg) {
            return;
        }

        // Each choice has its own confirm message; OK sends informationId to the listener, and
        // cancel restores the button to oldValue so the shown choice matches the last confirmed
        // one.
        ExportDialogs.showConfirm(this.context,
            msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // リスナが登録されていれば、リスナに通知する
                    if (null != listener) {
                        listener.onValueChanged(informationId);
                    }
                }
            },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    valueSelectListButton.setText(oldValue);
                }
            }
        );
    }
}
