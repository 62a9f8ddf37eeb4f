/*
 * Select-list row for write settings: a title read from styled attributes and a SelectListButton
 * whose choices come back through onSelectionChanged and become onValueChanged calls carrying
 * informationId. It uses its own layout and, unlike NfcSelectListInformationView, installs no
 * touch listener, so allowTouch is never asked. The row starts disabled, and clearValue empties
 * and disables it again.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.StyleableIds;
import com.zennolor.controlpj.gui.customcontrol.SelectListButton;
import com.zennolor.controlpj.gui.customcontrol.SelectionListener;

/**
 * セレクトボタンの管理クラス
 */
public class NfcWriteSettingSelectListView extends NfcInformationBaseView implements SelectionListener {

    private TextView titleView = null;
    /**
     * Protected so subclasses can reach the button.
     */
    protected SelectListButton valueSelectListButton = null;
    private ConstraintLayout mainLayout = null;
    private InputMethodManager inputMethodManager = null;

    public NfcWriteSettingSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void bindListener() {
        // Choices made on the button arrive in onSelectionChanged through this registration.
        valueSelectListButton.setListener(this);
    }

    // キーボードを閉じる
    private void hideKeyboard() {
        // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        titleView.requestFocus();
    }

    // レイアウトの生成と初期化
    private void initView(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.nfc_write_setting_select_list_base_view, this);

        // IDの結びつけ
        titleView = view.findViewById(R.id.TitleTextView);
        valueSelectListButton = view.findViewById(R.id.ValueSelectListButton);
        mainLayout = view.findViewById(R.id.MainLayout);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // イベントリスナー登録
        bindListener();

        // レイアウト内の要素値を決定する
        titleView.setText("");
        // The title is read afterwards from index 0 of StyleableIds.styleableUpN.
        valueSelectListButton.setText("");

        // キャンセルボタンのリソースID
        valueSelectListButton.setCancelResId(R.string.nfc_information_view_SelectListClose);

        // 定義済みのTypedArray 属性型配列を取得
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.styleableUpN);

        // セットする要素を指定する
        titleView.setText(typedArray.getString(0));
        // Recycled once the title string has been copied out.
        typedArray.recycle();

        // 初期状態は無効にする
        setEnabledControl(false);
    }

    @Override
    public void onSelectionChanged(Object target, String displayText, String value) {
        // The display text and value go to notifyListener, which subclasses may override.
        notifyListener(displayText, value);
    }

    /**
     * クリア処理
     */
    @Override
    public void clearValue() {
        valueSelectListButton.setText("");
        // The button stays disabled until setEnabledControl(true) is called again.
        setEnabledControl(false);
    }

    // タッチ時 キーボードを閉じる
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches on the row itself and uses them to dismiss the keyboard.
        hideKeyboard();
        return true;
    }

    // enableの切り替え
    @Override
    public void setEnabledControl(boolean isEnabled) {
        // The disabled state also shows as the nfcDisable background, applied at construction and
        // by clearValue.
        valueSelectListButton.setEnabled(isEnabled);
        int nfcColor = isEnabled ? R.color.nfcEnable : R.color.nfcDisable;
        valueSelectListButton.setBackgroundColor(context.getColor(nfcColor));
    }

    /**
     * リスナーへ通知
     *
     * @param displayText 表示文字列
     * @param value       値
     */
    protected void notifyListener(String displayText, String value) {
        if (null != listener) {
            // Only informationId is passed on; with no listener nothing happens.
            listener.onValueChanged(informationId);
        }
    }
}
