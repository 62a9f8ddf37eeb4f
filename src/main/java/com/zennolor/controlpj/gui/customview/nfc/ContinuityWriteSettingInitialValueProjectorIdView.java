/*
 * Lets the user pick the starting projector ID for continuous writing from a 65-entry list. The
 * first entry is the localized "all" label and the rest are 1 to 64. The "all" label and the ID
 * "0" are converted both ways: getProjectorId turns the label into "0" and setProjectorId turns
 * "0" into the label, so callers deal only with numeric strings.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * 連続書き込み設定－開始値プロジェクタIdView
 */
public class ContinuityWriteSettingInitialValueProjectorIdView extends NfcWriteSettingSelectListView {

    // デフォルトのプロジェクタIdインデックス
    private int defaultProjectorIndex = 1;

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public ContinuityWriteSettingInitialValueProjectorIdView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        // ビューを初期化する。
        informationId = NfcInformationId.INITIAL_VALUE_PROJECTORID;
        setSelectList(context);
        resetProjectorId();
        setEnabledControl(true);
    }

    /**
     * プロジェクタIdの選択をリセットする。
     */
    private void resetProjectorId() {
        // defaultProjectorIndex is 1, so the button starts on "1", the first numeric entry after
        // "all" at index 0.
        this.valueSelectListButton.setText(String.valueOf(defaultProjectorIndex));
    }

    /**
     * 選択中のプロジェクタIdを取得する。
     *
     * @return 選択中のプロジェクタId。
     */
    public String getProjectorId() {

        String selectedProjectorId = this.valueSelectListButton.getText().toString();

        // 「全て」が選択中の場合、プロジェクタId＝0
        String allProjectors = context.getString(R.string.nfc_information_view_ProjectorIdAll);
        // Example: when the button shows the "all" label the method returns "0"; when it shows
        // "12" it returns "12" unchanged.
        if (allProjectors.equals(selectedProjectorId)) {
            selectedProjectorId = "0";
        }

        return selectedProjectorId;
    }

    /**
     * データが正しいか検証する。
     *
     * @return true：正しい、false：正しくない。
     */
    @Override
    public boolean validate() {

        // 未選択なら検証NG
        String selectedProjectorId = this.valueSelectListButton.getText().toString();
        if (selectedProjectorId.isEmpty()) {
            ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidProjectorId);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 指定したプロジェクタIdを設定する。
     *
     * @param projectorId プロジェクタId。
     */
    public void setProjectorId(String projectorId) {

        // プロジェクタId＝0の場合、「全て」を設定する。
        String projectorIdText = projectorId;
        // projectorId must be non-null. Any text other than "0" is shown as given, even if it is
        // not in the list.
        if (projectorId.equals("0")) {
            projectorIdText = context.getString(R.string.nfc_information_view_ProjectorIdAll);
        }

        this.valueSelectListButton.setText(projectorIdText);
    }

    /**
     * 選択リストを設定する。
     *
     * @param context コンテキスト。
     */
    protected void setSelectList(Context context) {

        // 選択リストを作成し、SelectListButtonに設定する。
        final int MAX_COUNT = 65;
        String[] items = new String[MAX_COUNT];
        items[0] = context.getString(R.string.nfc_information_view_ProjectorIdAll);
        // Entries 1 through 64 hold their own index as text, so item i stands for ID i.
        for (int i = 1; i < MAX_COUNT; i++) {
            items[i] = String.valueOf(i);
        }

        this.valueSelectListButton.setSelectList(items);
        setEnabledControl(true);
    }
}
