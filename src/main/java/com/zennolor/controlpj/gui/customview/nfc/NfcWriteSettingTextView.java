/*
 * Text row for write settings with its own layout: the EditText gets its input type, a length
 * limit and optional allowed characters from styled attributes, and each change is reported to the
 * listener by informationId through a TextWatcher. It has no allowTouch gate and starts disabled.
 * clearValue empties and disables it, and setEnabledControl switches the enabled state and the
 * background color together.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.StyleableIds;

public class NfcWriteSettingTextView extends NfcInformationBaseView {
    private TextView titleView = null;
    /**
     * Protected so subclasses can read and fill the text.
     */
    protected EditText valueEditView = null;
    private ConstraintLayout mainLayout = null;
    private InputMethodManager inputMethodManager = null;

    public NfcWriteSettingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    // キーボードを閉じる
    private void hideKeyboard() {
        // The mainLayout window token picks the window, and HIDE_NOT_ALWAYS keeps a keyboard the
        // user opened explicitly.
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        titleView.requestFocus();
    }

    // レイアウトの生成と初期化
    private void initView(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.nfc_write_setting_one_information_view, this);

        // IDの結びつけ
        titleView = view.findViewById(R.id.TitleTextView);
        valueEditView = view.findViewById(R.id.ValueEditView);
        mainLayout = view.findViewById(R.id.MainLayout);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // イベントリスナー登録
        valueEditView.addTextChangedListener(textWatcher);

        // レイアウト内の要素値を決定する
        titleView.setText("");
        // listener is still null during construction, so this clear sends no onValueChanged.
        valueEditView.setText("");

        // 定義済みのTypedArray 属性型配列を取得
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.styleableUpM);

        // セットする要素を指定する
        titleView.setText(typedArray.getString(3));
        // These indices are positions in StyleableIds.styleableUpM: 3 title, 1 input type
        // (default 16), 2 allowed characters, 0 maximum length (default 64).
        valueEditView.setInputType(typedArray.getInt(1, 16));
        // Null when the attribute is not set in XML.
        String allowedChars = typedArray.getString(2);

        // With allowed characters there are two filters: the LengthFilter, defaulting to 64, and a
        // DigitsKeyListener that rejects any character not in the string; with "0123456789" a
        // typed letter is dropped.
        if (null == allowedChars) {
            valueEditView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(typedArray.getInt(0, 64)/* 規定値は64*/)
            });

        } else {
            // 指定文字以外入力させないフィルター作成
            valueEditView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(typedArray.getInt(0, 64)/* 規定値は64*/),
                    DigitsKeyListener.getInstance(allowedChars)
            });
        }

        // Recycle only after all four indices have been read.
        typedArray.recycle();

        // 初期状態は無効にする
        setEnabledControl(false);
    }


    // 変数のテキストが変化した際
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Programmatic setText also triggers this, so clearValue notifies a set listener too.
            if (null != listener) {
                listener.onValueChanged(informationId);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 値を初期化
     */
    @Override
    public void clearValue() {
        valueEditView.setText("");
        // Disabling after the clear means the field shows the nfcDisable color until it is enabled
        // again.
        setEnabledControl(false);
    }

    // タッチ時 キーボードを閉じる
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the touch from reaching parent views.
        hideKeyboard();
        return true;
    }

    // enableの切り替え
    @Override
    public void setEnabledControl(boolean isEnabled) {
        // The text color is reset on every call, whatever the state.
        valueEditView.setEnabled(isEnabled);
        int nfcColor = isEnabled ? R.color.nfcEnable : R.color.nfcDisable;
        valueEditView.setBackgroundColor(context.getColor(nfcColor));

        // 文字色を通常の文字色に設定する
        valueEditView.setTextColor(context.getColor(R.color.editTextTextNormal));
    }
}
