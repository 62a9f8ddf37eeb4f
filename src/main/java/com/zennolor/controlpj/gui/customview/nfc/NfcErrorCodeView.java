/*
 * Shows the self-test result received over NFC and lets the user ask for the error log to be
 * cleared. setInfo keeps the received NfcInformation and shows either the error date or a no-error
 * text. The detail button builds a dialog from that kept object, and clearValue drops it. The
 * clear checkbox is enabled only when an error exists; toggling it notifies the listener, and
 * updateInformation copies its state into the outgoing information. initView must inflate the
 * layout and find the views before it binds listeners and clears values, since both steps
 * dereference those views.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * エラーコードView
 */
public class NfcErrorCodeView extends NfcInformationBaseView {

    // 表示形式（日付のみ）
    private final String dateFormat = "MM/dd/yyyy";

    // 表示形式（日付＋時刻）
    private final String dateTimeFormat = "MM/dd/yyyy HH:mm:ss";

    // タイトルTextView。
    private TextView titleView = null;

    // エラーコードEditView。
    private EditText resultView = null;

    // 詳細ImageButton。
    private ImageButton detailButton = null;

    // エラーログをクリアCheckBox。
    private CheckBox clearErrorCheckBox = null;

    // レイアウト。
    private ConstraintLayout mainLayout = null;

    // 入力メソッドマネージャ
    private InputMethodManager inputMethodManager = null;

    // 情報
    private NfcInformation information = null;

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public NfcErrorCodeView(Context context, AttributeSet attributeSet) {
        // Field initializers run after super returns and before the rest of this body, so both
        // listener fields are already set when bindListeners uses them.
        super(context, attributeSet);

        // 情報IDを設定する。
        informationId = NfcInformationId.CLEAR_SELF_TEST_RESULT;

        // UIを初期化する。
        initView(context, attributeSet);
    }

    /**
     * GMT時刻を指定形式で表す文字列を取得する。
     *
     * @param information    情報
     * @param dateTimeFormat 表示形式
     * @return フォーマットした文字列。
     */
    private String formatGmtDateTime(NfcInformation information, String dateTimeFormat) {

        // 日付のフォーマットを設定する。ロケールは米国式に固定
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat, Locale.US);
        // Fixed to GMT, so the text does not depend on the device time zone. Returns "---" when no
        // error time is stored.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // GMT時刻を表示する。時刻が登録されていない場合、"---”を編集する。
        String gmtDate;
        if (information.getSelfTestErrorDateTime() != null) {
            gmtDate = sdf.format(information.getSelfTestErrorDateTime());
        } else {
            gmtDate = "---";
        }
        return gmtDate;
    }

    /**
     * ローカル時刻を指定形式で表す文字列を取得する。
     *
     * @param information    情報
     * @param dateTimeFormat 表示形式
     * @return フォーマットした文字列。
     */
    private String formatLocalDateTime(NfcInformation information, String dateTimeFormat) {

        // 日付のフォーマットを設定する。ロケールは米国式に固定
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat, Locale.US);
        // The formatter stays in GMT and the shift is added to the instant below, so the printed
        // time is GMT plus getTimeShift minutes, whatever the device time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // ローカル時刻を表示する。時刻が登録されていない場合、"---”を編集する。
        String localDate;
        if (information.getSelfTestErrorDateTime() != null) {
            Date date = information.getSelfTestErrorDateTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Example: an error at 10:00 GMT with a shift of 540 prints 19:00. A shift of -300
            // from 02:00 GMT prints 21:00 on the previous day.
            calendar.add(Calendar.MINUTE, information.getTimeShift());
            localDate = sdf.format(calendar.getTime());
        } else {
            localDate = "---";
        }
        return localDate;
    }

    /**
     * UIを初期化する。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    private void initView(Context context, AttributeSet attributeSet) {

        // レイアウトを読み込む。
        View.inflate(context, R.layout.nfc_error_code_view, this);

        // ビューを参照する。
        findViews();

        // ビューにイベントリスナを設定する。
        bindListeners();

        // 属性を初期化する。
        initAttributes(context, attributeSet);

        // 初期の活性状態を設定する。
        setEnabledControl(false);
    }

    /**
     * ビューを参照する。
     */
    private void findViews() {

        titleView = findViewById(R.id.TitleTextView);
        resultView = findViewById(R.id.ResultEditView);
        detailButton = findViewById(R.id.DetailImageButton);
        clearErrorCheckBox = findViewById(R.id.ClearErrorCheckBox);
        mainLayout = findViewById(R.id.MainLayout);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 属性を初期化する。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {

        // 編集コントロールの値をクリアする。
        clearValue();
    }

    /**
     * ビューにイベントリスナを設定する。
     */
    private void bindListeners() {

        // 詳細ImageButtonリスナを設定する。
        detailButton.setOnClickListener(detailClickListener);

        // エラーログを消去CheckBoxにリスナを設定する。
        clearErrorCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * キーボードを隠し、フォーカスを移動する。
     */
    private void hideKeyboardAndFocus() {

        // Hides the soft keyboard using the layout's window token, then moves focus to the title
        // so no edit field keeps it.
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        titleView.requestFocus();
    }

    /**
     * 消去フラグがオンかどうかを取得する。
     *
     * @return 消去フラグのオンオフ。true：オン。
     */
    public boolean getClearSelfTestResult() {
        return clearErrorCheckBox.isChecked();
    }


    /**
     * 値をクリアする。
     */
    @Override
    public void clearValue() {

        // With the information dropped, the detail listener returns without a dialog until setInfo
        // runs again.
        this.information = null;
        resultView.setText("");
        detailButton.setEnabled(false);
        // If the box was checked, this fires the checked-change listener and so notifies the
        // listener.
        clearErrorCheckBox.setChecked(false);
        clearErrorCheckBox.setEnabled(false);

        // Runs last; setEnabledControl leaves the clear checkbox disabled as well.
        setEnabledControl(false);
    }

    /**
     * 指定した情報を編集する。
     *
     * @param information 編集対象の情報。
     */
    @Override
    public void updateInformation(NfcInformation information) {
        // Only the clear flag is written; the shown error date and codes are read-only here.
        information.setClearSelfTestResult(clearErrorCheckBox.isChecked());
    }

    /**
     * タッチイベントを処理する。
     *
     * @param event タッチイベント。
     * @return true：イベントを処理された、false：イベントが処理されなかった。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch that reaches this view only hides the keyboard. Returning true consumes it
        // so it does not pass on to the parent.
        hideKeyboardAndFocus();
        return true;
    }

    /**
     * 詳細ImageButtonの活性状態を設定する。
     *
     * @param enabled 活性状態。
     */
    public void setEnableDetailImageButton(boolean enabled) {
        detailButton.setEnabled(enabled);
    }

    /**
     * コントロールの活性状態を設定する。
     *
     * @param enabled 活性状態。
     */
    @Override
    public void setEnabledControl(boolean enabled) {

        int colorId;

        // エラーコードの活性状態と背景色を設定する。
        resultView.setEnabled(enabled);
        colorId = enabled ? R.color.nfcEnable : R.color.nfcDisable;
        resultView.setBackgroundColor(context.getColor(colorId));
        // The text color stays normal in both states; only the background marks enabled or
        // disabled. After this call the clear checkbox is always disabled, so code that needs it
        // enabled must enable it afterwards, as setInfo does.
        resultView.setTextColor(context.getColor(R.color.editTextTextNormal));

        // エラーログを消去CheckBoxは常に非活性
        clearErrorCheckBox.setEnabled(false);
    }


    /**
     * 受信したNfc情報を表示する。
     *
     * @param information 受信したNfc情報。
     */
    @Override
    public void setInfo(NfcInformation information) {

        // 情報を保持する。
        this.information = information;
        // Must run before the branch below. setEnabledControl always disables the clear checkbox,
        // so calling it afterwards would undo the enabling done when an error exists.
        setEnabledControl(false);

        // エラーコード、詳細ボタン、エラーログを消去チェックボックスの状態を設定する。
        if (information.existSelfTestError()) {
            // The field shows only the date; the detail dialog adds the time through
            // dateTimeFormat.
            String gmtDate = formatGmtDateTime(information, dateFormat);
            resultView.setText(gmtDate);
            detailButton.setEnabled(true);
            // Reset to unchecked for each new result, so a clear request must be made again for
            // the result now shown.
            clearErrorCheckBox.setChecked(false);
            clearErrorCheckBox.setEnabled(true);
        } else {
            resultView.setText(context.getString(R.string.nfc_information_view_ErrorCodeNoError));
            detailButton.setEnabled(false);
            clearErrorCheckBox.setChecked(false);
            clearErrorCheckBox.setEnabled(false);
        }
    }

    /**
     * 詳細情報表示イベントリスナ
     */
    View.OnClickListener detailClickListener = new View.OnClickListener() {

        /**
         * クリックイベントを処理する。
         *
         * @param view View。
         */
        @Override
        public void onClick(View view) {

            // Guards against clicks when no information is held, as after clearValue.
            if (information == null) {
                return;
            }

            // キーボードを隠し、フォーカスを移動する。
            hideKeyboardAndFocus();

            // エラーコードリストを編集する。
            String[] list = information.getSelfTestErrorCodeList();
            StringBuilder sb = new StringBuilder();

            // GMT時刻を表示する。時刻が登録されていない場合、"---”を編集する。
            String gmtDate = formatGmtDateTime(information, dateTimeFormat);
            // Message layout: a GMT line, a local line only for version 2 or later, a blank line,
            // one line per error code, then two blank lines. An empty code list leaves just the
            // date lines and blank lines.
            sb.append(String.format("(GMT) %s%s", gmtDate, System.lineSeparator()));

            // Version2以上の場合、ローカル日付を編集する。
            if (information.getVersion() >= 2) {
                // The localized label gets two placeholders appended for the date and the line
                // separator, and is then passed to String.format, so the label itself must not
                // contain a percent sign.
                String localFormat = getContext().getString(R.string.nfc_information_view_ErrorCodeLocalDateTime) + " %s%s";
                String localDate = formatLocalDateTime(information, dateTimeFormat);
                sb.append(String.format(localFormat, localDate, System.lineSeparator()));
            }

            // エラーコード文字列を結合する。
            sb.append(System.lineSeparator());
            for (int i = 0; i < list.length; i++) {
                sb.append(String.format("%s%s", list[i], System.lineSeparator()));
            }
            sb.append(System.lineSeparator());
            sb.append(System.lineSeparator());

            // ダイアログを表示する。
            ExportDialogs.showMessage(context, sb.toString(), Gravity.CENTER);
        }
    };

    /**
     * CheckedChangeリスナ。
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        /**
         * チェック状態の変更を処理する。
         *
         * @param compoundButton CompoundButton。
         * @param isChecked      チェックの状態。
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (listener != null) {
                // Reports informationId so the listener knows the clear flag changed. This fires
                // for programmatic setChecked changes too, such as those in setInfo and
                // clearValue.
                listener.onValueChanged(informationId);
            }
        }
    };
}
