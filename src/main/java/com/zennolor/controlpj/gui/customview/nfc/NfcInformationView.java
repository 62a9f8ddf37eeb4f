/*
 * Builds the NFC information form from a layout, collects its item views into one array, and
 * passes each bulk action (clear, validate, fill, read back, enable) to every item in the array's
 * fixed order. Each item reports touch permission and value changes back here through
 * NfcInformationListener. Those reports are relayed to a single outside
 * NfcInformationEventListener, and touches are refused while none is set. Construction must run in
 * this order: inflate, find the views, build the array, register this view with each item, clear
 * every item, then link the views that validate against one another. Touching the background hides
 * the soft keyboard and moves focus off the item fields.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;

/**
 * ＮＦＣ情報表示のビュー
 */
public class NfcInformationView extends LinearLayout
        implements NfcInformationListener {

    /**
     * プロジェクタ形式ビュー
     */
    private NfcProjectorTypeView projectorTypeView = null;
    /**
     * シリアル番号ビュー
     */
    private NfcSerialNumberView serialNumberView = null;
    /**
     * 使用時間（本体）ビュー
     */
    private NfcProjectorRuntimeView projectorRuntimeView = null;
    /**
     * 使用時間（光源１）ビュー
     */
    private NfcLight1RuntimeView light1RuntimeView = null;
    /**
     * 使用時間（光源２）ビュー
     */
    private NfcLight2RuntimeView light2RuntimeView = null;
    /**
     * メインバージョンビュー
     */
    private NfcMainVersionView mainVersionView = null;
    /**
     * サブバージョンビュー
     */
    private NfcSubVersionView subVersionView = null;
    /**
     * ネットワークバージョンビュー
     */
    private NfcNetworkVersionView networkVersionView = null;
    /**
     * プロジェクタＩＤ
     */
    private NfcProjectorIdView projectorIdView = null;
    /**
     * プロジェクタ名ビュー
     */
    private NfcProjectorNameView projectorNameView = null;
    /**
     * ＰＪ資産番号ビュー
     */
    private NfcAssetNumberView assetNumberView = null;
    /**
     * ＤＨＣＰビュー
     */
    private NfcDhcpView dhcpView = null;
    /**
     * ＩＰアドレスビュー
     */
    private NfcIpAddressView ipAddressView = null;
    /**
     * サブネットマスクビュー
     */
    private NfcSubnetMaskView subnetMaskView = null;
    /**
     * デフォルトゲートウェイビュー
     */
    private NfcDefaultGatewayView defaultGatewayView = null;
    /**
     * ＭＡＣアドレスビュー
     */
    private NfcMacAddressView macAddressView = null;
    /**
     * ルームビュー接続設定タイトルビュー
     */
    private TextView roomViewTitleTextView = null;
    /**
     * ＲＶＩＰアドレスビュー
     */
    private NfcRoomViewIpAddressView roomViewIpAddressView = null;
    /**
     * ＲＶＩＤビュー
     */
    private NfcRoomViewIpIdView roomViewIpIdView = null;
    /**
     * ＲＶポート番号ビュー
     */
    private NfcRoomViewPortNumberView roomViewPortNumberView = null;
    /** 初期化ビュー */
    private NfcInitializeView initializeView = null;
    /**
     * プロジェクタステータスビュー
     */
    private NfcProjectorStatusView projectorStatusView = null;
    /**
     * エラーコードビュー
     */
    private NfcErrorCodeView errorCodeView = null;
    /** カスタマイズモードビュータイトルビュー */
    private TextView customizeModeViewTitleTextView = null;
    /** 光出力制限設定ビュー */
    private NfcLightOutputLimitSettingView lightOutputLimitSettingView = null;

    /**
     * コンテキスト
     */
    private Context context = null;

    /**
     * レイアウトビュー
     */
    private ConstraintLayout mainLayout = null;
    /**
     * 入力メソッドマネージャ
     */
    private InputMethodManager inputMethodManager = null;

    /**
     * アイテムビュー
     */
    private NfcInformationBaseView[] itemViews = null;
    /**
     * リスナ
     */
    private NfcInformationEventListener listener = null;

    /**
     * @param context コンテキスト
     * @param attrs  属性
     */
    public NfcInformationView(Context context, AttributeSet attrs) {
        // The constructor only works through the two-argument form used for layout inflation, and
        // all setup is delegated to initialize.
        super(context, attrs);

        // 共通初期化
        initialize(context, attrs);
    }

    /**
     * フォーカスを除去し、キーボードを隠す
     */
    private void clearFocusAndHideKeyboard() {
        // Uses the main layout's window token to reach the window that owns the keyboard;
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Requesting focus on the plain title text takes focus away from whichever item field was
        // being edited.
        roomViewTitleTextView.requestFocus();
    }

    /**
     * 初期化
     * @param context コンテキスト
     * @param attrs 属性
     */
    private void initialize(Context context, AttributeSet attrs) {
        // Attaches the layout's children to this LinearLayout, so the findViewById calls in
        // findViews search inside them; it must run before findViews.
        View.inflate(context, R.layout.nfc_information_view, this);

        // コンテキストを保持
        this.context = context;

        // ビュー発見
        findViews();

        // すべてのアイテムビューを管理
        itemViews = new NfcInformationBaseView[] {
            projectorTypeView,
            serialNumberView,
            projectorRuntimeView,
            light1RuntimeView,
            light2RuntimeView,
            mainVersionView,
            subVersionView,
            networkVersionView,
            projectorIdView,
            projectorNameView,
            assetNumberView,
            dhcpView,
            ipAddressView,
            subnetMaskView,
            defaultGatewayView,
            macAddressView,
            roomViewIpAddressView,
            roomViewIpIdView,
            roomViewPortNumberView,
            initializeView,
            projectorStatusView,
            errorCodeView,
            lightOutputLimitSettingView
        };

        // 各アイテムビューのリスナを登録
        registerItemListeners();

        // 外観をセットアップ
        setupViews(context, attrs);

        // The links need the instances found by findViews, so they come last;
        // NfcIpAddressView.validate dereferences its subnet mask view without a null check, so it
        // must be linked before validateAll is called.
        ipAddressView.setSubnetMaskView(subnetMaskView);
        defaultGatewayView.setSubnetMaskView(subnetMaskView);
        // ＲＶＩＰアドレスビューからＩＰアドレスビューを参照できるように設定
        roomViewIpAddressView.setIpAddressViewView(ipAddressView);
    }

    /**
     * ビュー発見
     */
    private void findViews () {
        // Each field is bound to a child of the inflated layout by id; the array built in
        // initialize holds these same instances, so this must run first.
        projectorTypeView = findViewById(R.id.ProjectorTypeView);
        serialNumberView = findViewById(R.id.SerialNumberView);
        projectorRuntimeView = findViewById(R.id.ProjectorRuntimeView);
        light1RuntimeView = findViewById(R.id.Light1RuntimeView);
        light2RuntimeView = findViewById(R.id.Light2RuntimeView);
        mainVersionView = findViewById(R.id.MainVersionView);
        subVersionView = findViewById(R.id.SubVersionView);
        networkVersionView = findViewById(R.id.NetworkVersionView);
        projectorIdView = findViewById(R.id.ProjectorIdView);
        projectorNameView = findViewById(R.id.ProjectorNameView);
        assetNumberView = findViewById(R.id.AssetNumberView);
        dhcpView = findViewById(R.id.DhcpView);
        ipAddressView = findViewById(R.id.IpAddressView);
        subnetMaskView = findViewById(R.id.SubnetMaskView);
        defaultGatewayView = findViewById(R.id.DefaultGatewayView);
        macAddressView = findViewById(R.id.MacAddressView);
        roomViewTitleTextView = findViewById(R.id.RoomViewTitleTextView);
        roomViewIpAddressView = findViewById(R.id.RoomViewIpAddressView);
        roomViewIpIdView = findViewById(R.id.RoomViewIpIdView);
        roomViewPortNumberView = findViewById(R.id.RoomViewPortNumberView);
        initializeView = findViewById(R.id.InitializeView);
        projectorStatusView = findViewById(R.id.ProjectorStatusView);
        errorCodeView = findViewById(R.id.ErrorCodeView);
        customizeModeViewTitleTextView = findViewById(R.id.CustomizeModeViewTitleTextView);
        lightOutputLimitSettingView = findViewById(R.id.LightOutputLimitSettingView);

        // レイアウトビューと入力メソッドマネージャ
        mainLayout = findViewById(R.id.MainLayout);
        // Uses the context passed to initialize, which is why the context field is assigned before
        // findViews is called.
        inputMethodManager = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 外観をセットアップ
     * @param context コンテキスト
     * @param attrs 属性
     */
    private void setupViews (Context context, AttributeSet attrs) {
        // Both arguments go unused here; the form starts with every item cleared through
        // refreshAll.
        refreshAll ();
    }

    /**
     * 各アイテムビューのリスナを登録
     */
    private void registerItemListeners () {
        // すべてのアイテムビューに関して
        for (NfcInformationBaseView base : itemViews) {
            // Every item gets this view as its listener, so all item touch and change events
            // funnel through allowTouch and onValueChanged below.
            base.setListener (this);
        }
    }

    /**
     * アイテムビューを更新
     * @param nfcInformation　情報
     */
    public void updateItems(NfcInformation nfcInformation) {
        // すべてのアイテムビューに関して
        for (NfcInformationBaseView base : itemViews) {
            // Each item writes its own field into the one shared NfcInformation, in array order.
            base.updateInformation(nfcInformation);
        }
    }

    /**
     * カスタマイズモードのビューの表示非表示を切り替える
     * @param visible true: 表示する false: 表示しない
     */
    public void setCustomizeModeVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden customize mode rows also give up their space
        // in the layout.
        int visibleValue = GONE;
        if(visible) {
            visibleValue = VISIBLE;
        }
        // Only the customize mode title and the light output limit row are switched; every other
        // item keeps its visibility.
        this.customizeModeViewTitleTextView.setVisibility(visibleValue);
        this.lightOutputLimitSettingView.setVisibility(visibleValue);
    }

    /**
     * このタイミングのタッチ可否を取得
     * @param informationId アイテムＩＤ
     * @return true:許可 false:不許可
     */
    @Override
    public boolean allowTouch(NfcInformationId informationId) {
        // Touch permission is decided by the outside listener for the item's id.
        if (null != listener) {
            return listener.allowTouch (informationId);
        }

        // With no outside listener, for example after clearListener, every touch on an item is
        // refused.
        return false;
    }

    /**
     * 値が変更された
     * @param informationId アイテムＩＤ
     */
    @Override
    public void onValueChanged(NfcInformationId informationId) {
        // Value changes are forwarded with the item's id; with no outside listener they are
        // dropped.
        if (null != listener) {
            listener.onValueChanged (informationId);
        }
    }

    /**
     * 自己診断結果をクリアするか
     * @return true:クリアする
     */
    public boolean getClearSelfTestResult() {
        // Delegates to the error code view found in the layout.
        return errorCodeView.getClearSelfTestResult();
    }

    /**
     * 光出力制限設定ビューの表示状態を取得
     * @return true : Visible false : Gone
     */
    public boolean getIsVisibleNfcLightOutputLimitSettingView() {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
        return lightOutputLimitSettingView.getVisibility() == VISIBLE;
    }

    /**
     * NfcErrorCodeViewを取得
     * @return Nfc エラーコードビュー
     */
    public NfcErrorCodeView getNfcErrorCodeView() {
        return errorCodeView;
    }

    /**
     * 光出力制限設定ビューのEditTextの文字列を取得
     * @return 光出力制限設定ビューの編集文字列
     */
    public String getNfcLightOutputLimitSettingViewEditTextString() {
        // Returns an empty string when the view is missing, instead of dereferencing null.
        if( this.lightOutputLimitSettingView != null) {
            return this.lightOutputLimitSettingView.getEditTextString();
        } else {
            return "";
        }
    }

    /**
     * すべてのアイテムビューを検証
     * @return true:検証成功 false:検証失敗
     */
    public boolean validateAll() {
        // Starting from false means an empty array gives false; otherwise the result is that of
        // the last item checked.
        boolean validated = false;

        // すべてのアイテムビューに関して
        for (NfcInformationBaseView base : itemViews) {
            // 検証
            validated = base.validate();

            // Stops at the first failing item, so only that item's error dialog appears; a bad
            // subnet mask is caught during the IP address item's turn, because that item validates
            // the mask first.
            if (!validated) {
                break;
            }
        }

        return validated;
    }

    /**
     * すべてのアイテムビューをリフレッシュ
     */
    public void refreshAll () {
        // すべてのアイテムビューに関して
        for (NfcInformationBaseView base : itemViews) {
            // Refreshing means clearing each item's value, not reloading it from any data.
            base.clearValue ();
        }
    }

    /**
     * フォーカスを除去し、キーボードを隠す
     * @param event モーションイベント
     * @return 処理が完了したか
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard on every background touch, then lets the normal LinearLayout handling
        // decide the return value.
        clearFocusAndHideKeyboard();
        return super.onTouchEvent(event);
    }

    /**
     * リスナを解除
     */
    public void clearListener() {
        // After this, allowTouch returns false and value changes are no longer forwarded until
        // setListener is called again.
        listener = null;
    }

    /**
     * 詳細ビューを表示する
     * @param visible Trueなら表示
     */
    public void setDetailView (boolean visible) {
        // Only the asset number item has a detail toggle.
        if (null != assetNumberView) {
            assetNumberView.setDetailView (visible);
        }
    }

    /**
     * 全ビューのコントロールの有効状態を設定
     * @param enabled true:有効 false:無効
     */
    public void setEnabledControl(boolean enabled) {
        // 全ての個別ビューに対して設定をする
        for (NfcInformationBaseView base : itemViews) {
            // Item setInfo methods set their own enabled state, so a later setInfo call overrides
            // what is set here for those items.
            base.setEnabledControl(enabled);
        }
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 設定値
     */
    public void setInfo(NfcInformation nfcInformation) {
        // 全ての個別ビューに対して設定をする
        for (NfcInformationBaseView base : itemViews) {
            // Each item fills itself from the same NfcInformation and chooses whether it is
            // editable, e.g. read-only items disable themselves.
            base.setInfo(nfcInformation);
        }
    }

    /**
     * リスナをセットする
     * @param listener リスナ
     */
    public void setListener(NfcInformationEventListener listener) {
        // Holds one listener at a time; a new call replaces the previous one.
        this.listener = listener;
    }
}
