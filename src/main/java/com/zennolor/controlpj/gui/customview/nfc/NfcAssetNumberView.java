/*
 * Edits the asset management text in a two-line field and moves it to and from NfcInformation
 * through setInfo and updateInformation. The constructor reads the allowed characters and the
 * maximum length from the styled attributes once. applyAttributes then sets up the field and its
 * chain of input filters. setDetailView reruns applyAttributes with the stored context and
 * attribute set, so the filter chain can change after construction.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.zennolor.controlpj.StyleableIds;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.customcontrol.LineAwareLengthFilter;
import com.zennolor.controlpj.gui.customcontrol.LineWrapFilter;

/**
 * アセット番号View。
 */
public class NfcAssetNumberView extends NfcTextInformationView {

    // 詳細画面かどうか
    private boolean detailView = false;

    // コンテキスト。
    private Context context2 = null;

    // XMLに記述された属性。
    private AttributeSet attributeSet = null;

    // カスタム属性から読み取った許容文字列と最大長。
    private String allowableCharsAttr = null;
    /**
     * Fallback maximum length. The constructor replaces it with the attribute at index 0, which
     * itself defaults to 64 when absent.
     */
    private int maxLengthAttr = 64;

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public NfcAssetNumberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        informationId = NfcInformationId.ASSET_NUMBER;
        // カスタム属性のデフォルト値を取得する。
        // The styled attributes are read once and their values reused when setDetailView
        // rebuilds the filters.
        TypedArray typedArray = context.obtainStyledAttributes(
                attributeSet, StyleableIds.styleableUpM);
        // Null when the attribute is absent, which applyAttributes treats as no character
        // restriction.
        allowableCharsAttr = typedArray.getString(2);
        maxLengthAttr = typedArray.getInt(0, 64);
        typedArray.recycle();
        applyAttributes(context, attributeSet);
    }

    /**
     * 属性を適用する。
     *
     * @param context      コンテキスト。
     * @param attributeSet XMLに記述された属性。
     */
    private void applyAttributes(Context context, AttributeSet attributeSet) {

        // Kept so setDetailView can run this method again without a context or attribute set of
        // its own.
        this.context2 = context;
        this.attributeSet = attributeSet;

        // 入力タイプを設定する。
        valueEditView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        valueEditView.setGravity(Gravity.TOP | Gravity.LEFT);
        valueEditView.setLines(2);
        valueEditView.setRawInputType(InputType.TYPE_CLASS_TEXT);
        valueEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        valueEditView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);

        // 許容文字列が指定されていない場合は、何でも許容する。
        String allowableChars = allowableCharsAttr;
        // With no allowed-character set the detail flag has no effect: the chain is always the
        // length filter followed by the wrap filter.
        if (allowableChars == null) {
            valueEditView.setFilters(new InputFilter[]{
                    new LineAwareLengthFilter(valueEditView, maxLengthAttr),
                    new LineWrapFilter(valueEditView)});

            // 許容する文字の指定があればそれを利用する。
        } else {

            // The detail view leaves out the wrap filter. In both branches the DigitsKeyListener
            // drops characters not in the allowed set before the length filter sees the input.
            if (detailView) {
                valueEditView.setFilters(new InputFilter[]{
                        DigitsKeyListener.getInstance(allowableChars),
                        new LineAwareLengthFilter(valueEditView, maxLengthAttr)});
            } else {
                valueEditView.setFilters(new InputFilter[]{
                        DigitsKeyListener.getInstance(allowableChars),
                        new LineAwareLengthFilter(valueEditView, maxLengthAttr),
                        new LineWrapFilter(valueEditView)});
            }
        }
    }

    /**
     * 指定した情報を編集する。
     *
     * @param information 編集対象の情報。
     */
    @Override
    public void updateInformation(NfcInformation information) {

        // EditViewの内容を取得し、改行文字を削除する。
        String assetNumber = valueEditView.getText().toString().replace(System.lineSeparator(), "");
        // Every occurrence of the platform line separator is removed, so text that spans both
        // lines of the field is stored as one line.
        information.setAssetManagementInfo(assetNumber);
    }

    /**
     * 詳細画面かどうかを設定する。
     *
     * @param detailView 詳細画面かどうか。
     */
    public void setDetailView(boolean detailView) {

        this.detailView = detailView;
        // setFilters replaces the whole array, so calling this repeatedly swaps the chain rather
        // than stacking filters.
        applyAttributes(context2, attributeSet);
    }

    /**
     * 受信したNfc情報を表示する。
     *
     * @param information 受信したNfc情報。
     */
    @Override
    public void setInfo(NfcInformation information) {
        valueEditView.setText(information.getAssetManagementInfo());
        setEnabledControl(true);
    }
}
