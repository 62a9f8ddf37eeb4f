/*
 * Shows one NFC information record, passed in through the intent, in read-only form. onCreate
 * finds the views, fills NfcInformationView from the serialized "detail_nfcinfo" extra, decides
 * whether the customize mode part is visible, and then disables all input. The listener methods
 * reject every touch and ignore value changes, so nothing on the screen can be edited.
 */
package com.zennolor.controlpj.gui.activity;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.CustomizeModeManager;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;
import com.zennolor.controlpj.gui.customview.nfc.NfcInformationEventListener;
import com.zennolor.controlpj.gui.customview.nfc.NfcInformationView;

/**
 * NfcReadResultDetailActivityクラスです.
 */
public class NfcReadResultDetailActivity extends ProjectorCheckActivity implements NavigationViewListener, NfcInformationEventListener {

    /**
     * ヘッダーに配置されるナビゲーションバーです。
     */
    private NavigationView navigationView = null;

    /**
     * NFC Information View.
     */
    private NfcInformationView nfcInfoView = null;

    /**
     * Main Contents Layout.
     */
    private ConstraintLayout mainLayout = null;

    /**
     * NfcInfo.
     */
    private NfcInformation nfcInfo = null;

    /**
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_read_result_detail);

        if (!checkProjectorInfo()) {
            return;
        }

        // initUi must run before nfcInfoView is used below, because findViews is what assigns it.
        initUi();

        //クラスメンバに置き換え
        nfcInfo = (NfcInformation)this.getIntent().getSerializableExtra("detail_nfcinfo");

        //データ登録（入力・選択不可設定）
        nfcInfoView.setDetailView(true);
        // setDetailView(true) is called before setInfo, so the record is loaded into a view
        // already in detail mode.
        nfcInfoView.setInfo(nfcInfo);

        // Customize mode content is shown only when customize mode is on and the stored password
        // equals the record's custom password. With a null record password it is hidden; with a
        // different password neither visibility call is made, so the view keeps its current state.
        if (CustomizeModeManager.getInstance().isCustomizeMode()) {
            String userPassword = CustomizeModeManager.getInstance().getCustomizePassword();
            String customDataPassword = nfcInfo.getCustomPasswordData();

            if (customDataPassword == null) {
                nfcInfoView.setCustomizeModeVisible(false);
            }
            else {
                //カスタムモードパスワードチェック
                if (userPassword.equals(customDataPassword)) {
                    // The comparison is case-sensitive, as String.equals always is.
                    nfcInfoView.setCustomizeModeVisible(true);
                }
            }
        } else {
            //プロジェクタカスタムモードが非設定
            nfcInfoView.setCustomizeModeVisible(false);
        }

        //表示のみ設定
        nfcInfoView.setEnabledControl(false);
        // Besides disabling the controls, this also disables the error code view's detail button,
        // so no detail screen can be opened from here.
        nfcInfoView.getNfcErrorCodeView().setEnableDetailImageButton(false);

    }

    /**
     * Find views and set listener and initialize the view data.
     */
    private void initUi() {

        //ViewをXMLから取得
        findViews();

        //リスナー登録
        setListeners();
    }

    /**
     * Find views.
     */
    private void findViews() {
        // ビューの取得
        navigationView = (NavigationView) findViewById(R.id.NavigationView);
        nfcInfoView = (NfcInformationView) findViewById(R.id.NfcInfoView);
        mainLayout = (ConstraintLayout)findViewById(R.id.MainLayout);

    }

    /**
     * リスナーをセットします.
     */
    private void setListeners() {
        // NavigationViewにリスナーをセット
        navigationView.setNavigationViewListener(this);
    }

    @Override
    public void onBackRequested() {

        // Activityを終了
        finish();
        // Closes with the same slide_in_top and slide_out_down transition used by the lens
        // position screen.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
    }

    @Override
    public void onRightButtonClicked() {
    }

    @Override
    public void onValueChanged(NfcInformationId nfcInformationId) {
        // 変更検知しない
    }

    /**
     * Returns false for every NfcInformationId, so no field in the view accepts a touch.
     */
    @Override
    public boolean allowTouch(NfcInformationId nfcInformationId) {
        // タッチは許可しない
        return false;
    }
}
