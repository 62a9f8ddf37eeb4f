/*
 * Main projector control screen that shows one of four tab fragments (control, menu operation,
 * lens, status) and opens the detail activities the fragments ask for through the listener
 * interfaces. A transparent button, visible from creation, disables touch and the back key until
 * onResume decides what to do with the shared ApplicationInfo flags. If a projector selection was
 * requested and none is selected, the selection screen is reopened after 400 ms; if back was
 * requested, the activity finishes after 400 ms; otherwise the overlay is hidden. Lens and
 * operation-number radio selections are kept here so fragments can read and write them across tab
 * switches.
 */
package com.zennolor.controlpj.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;
import com.zennolor.controlpj.gui.customview.TabKind;
import com.zennolor.controlpj.gui.customview.TabSelectedListener;
import com.zennolor.controlpj.gui.customview.TabView;
import com.zennolor.controlpj.gui.fragment.ActionEventListener;
import com.zennolor.controlpj.gui.fragment.ControlFragment;
import com.zennolor.controlpj.gui.fragment.ControlListener;
import com.zennolor.controlpj.gui.fragment.GroupEventListener;
import com.zennolor.controlpj.gui.fragment.ListEventListener;
import com.zennolor.controlpj.gui.fragment.LensFragment;
import com.zennolor.controlpj.gui.fragment.MenuTabFragment;
import com.zennolor.controlpj.gui.fragment.ModeEventListener;
import com.zennolor.controlpj.gui.fragment.OnListUpdatedListener;
import com.zennolor.controlpj.gui.fragment.StatusFragment;
import com.zennolor.controlpj.gui.fragment.TabFragment;

public class ControlActivity extends ProjectorCheckActivity implements NavigationViewListener, ControlListener,
        ListEventListener, ModeEventListener, ActionEventListener, GroupEventListener, OnListUpdatedListener {

    /**
     * Delay used by both delayed messages in onResume.
     */
    private final int switchDelayMillis = 400;
    /**
     * Message codes for the two handlers; each handler ignores the code and always runs its single
     * action.
     */
    private final int projectorSelectMessage = 1;
    private final int finishMessage = 2;
    private NavigationView navigationView = null;
    private TabView tabView = null;
    private Button transparentButton = null;
    private OperationNumberRadioButtonKind operationNumberKind = OperationNumberRadioButtonKind.OPERATION;
    private LensRadioButtonKind lensKind = LensRadioButtonKind.SHIFT;

    private Handler projectorSelectHandler = null;
    private Handler finishHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);

        // When checkProjectorInfo() returns false, onCreate stops before initialize(), so views,
        // listeners and handlers stay unset.
        if (!checkProjectorInfo()) {
            return;
        }

        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is created only in bindViews(), so it can still be null here. Only the
        // pending projector-select message is removed; a pending finish message is kept.
        if (projectorSelectHandler != null) {
            projectorSelectHandler.removeMessages(projectorSelectMessage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request flag is cleared only once IDs are selected. If the user comes back without
        // choosing, the flag stays true, selection is forced to SINGLE, and
        // ProjectorSelectActivity opens again 400 ms later, repeating on each resume.
        if (ApplicationInfo.projectorSelectRequested) {
            if (ProjectorInfoManager.getInstance().hasSelectedIds()) {
                ApplicationInfo.projectorSelectRequested = false;
                transparentButton.setVisibility(View.INVISIBLE);
            } else {
                ApplicationInfo.selectType = ApplicationInfo.SelectType.SINGLE;
                projectorSelectHandler.sendEmptyMessageDelayed(projectorSelectMessage, switchDelayMillis);
            }
        } else if (ApplicationInfo.backRequested) {
            // Cleared before scheduling, so a later resume does not finish the activity a second
            // time.
            ApplicationInfo.backRequested = false;
            finishHandler.sendEmptyMessageDelayed(finishMessage, switchDelayMillis);
        } else {
            // シングルタッチ、ハードキーを無効から有効にする。
            transparentButton.setVisibility(View.INVISIBLE);
        }

        // The title is refreshed on every resume, because the selected projectors may have changed
        // while another screen was in front.
        NavigationTitles.updateNavigationTitle(this, navigationView);
    }

    private void initialize() {
        // bindViews() must run first, since setupListeners() and resetDefaults() use the views it
        // assigns.
        bindViews();
        setupListeners();
        resetDefaults();
    }

    private void bindViews() {
        navigationView = findViewById(R.id.NavigationView);
        tabView = findViewById(R.id.TabView);
        transparentButton = (Button)findViewById(R.id.TransparentButton);
        // Starts visible, blocking input until onResume hides it or moves to another screen.
        transparentButton.setVisibility(View.VISIBLE);

        // 遅延して画面遷移させるハンドラ
        projectorSelectHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                onRightButtonClicked();
            }
        };
        finishHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                onBackRequested();
            }
        };

        // 画面回転時の状態復元処理
        Fragment tabFragment = getSupportFragmentManager().findFragmentById(R.id.TabFragment);
        if (tabFragment == null) {
            tabFragment = new ControlFragment();
        }
        tabView.setSelectedTab(((TabFragment)tabFragment).getTabKind());
        getSupportFragmentManager().beginTransaction().replace(R.id.TabFragment, tabFragment).commit();
    }

    private void resetDefaults() {
        operationNumberKind = OperationNumberRadioButtonKind.OPERATION;
        lensKind = LensRadioButtonKind.SHIFT;
        NavigationTitles.updateNavigationTitle(this, navigationView);
    }

    private void setupListeners() {
        navigationView.setNavigationViewListener(this);
        tabView.setTabSelectedListener(tabSelectedListener);
    }

    /**
     * Each tab selection creates a fresh fragment, so tab fragment state does not carry over
     * between switches. An unknown tab kind throws InternalError.
     */
    private TabSelectedListener tabSelectedListener = new TabSelectedListener() {
        @Override
        public void onTabSelected(TabKind id) {
            TabFragment fragment;
            switch (id) {
                case CONTROL:
                    fragment = new ControlFragment();
                    break;
                case MENU_OPERATION:
                    fragment = new MenuTabFragment();
                    break;
                case LENS:
                    fragment = new LensFragment();
                    break;
                case STATUS:
                    fragment = new StatusFragment();
                    break;
                default:
                    throw new InternalError("mTabSelectedListener");
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.TabFragment, fragment).commit();
        }
    };

    @Override
    public void onInputSelectRequested() {
        startActivity(new Intent(getApplicationContext(), InputSelectActivity.class));
        // Every detail screen opened from a fragment uses the same slide-down transition.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
    }

    @Override
    public void onBackRequested() {
        // Also called by finishHandler after the delayed back request.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onLensConfigRequested() {
        startActivity(new Intent(getApplicationContext(), LensConfigActivity.class));
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
    }

    @Override
    public void onListUpdated() {
        NavigationTitles.updateNavigationTitle(this, navigationView);
    }

    @Override
    public void onAutoFocusRequested() {
        // AutoFocus画面に遷移する。
        startActivity(new Intent(getApplicationContext(), AutoFocusActivity.class));
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
    }

    @Override
    public void onTestPatternRequested() {
        // TestPattern画面に遷移する。
        startActivity(new Intent(getApplicationContext(), TestPatternActivity.class));
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
    }

    @Override
    public void onLensMemoryLoadDeleteRequested() {
        startActivity(new Intent(getApplicationContext(), LensMemoryLoadDeleteActivity.class));
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
    }

    @Override
    public void onLensMemorySaveRequested() {
        startActivity(new Intent(getApplicationContext(), LensMemorySaveActivity.class));
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
    }

    @Override
    public void onLensPositionRequested() {
        startActivity(new Intent(getApplicationContext(), LensPositionActivity.class));
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // While the overlay is visible, back key presses are swallowed; otherwise the
                // default dispatch handles them.
                if (transparentButton.getVisibility() == View.VISIBLE) {
                    // シングルタッチ、ハードキーを無効にしている場合には
                    // 「戻る」ボタンの処理を無効にする。
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onRightButtonClicked() {
        // Also called by projectorSelectHandler when onResume finds no selected projector.
        startActivity(new Intent(getApplicationContext(), ProjectorSelectActivity.class));
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
    }

    /**
     * These selections live only in the activity fields. They are not written to saved instance
     * state here, so a recreated activity starts again from OPERATION and SHIFT.
     */
    public LensRadioButtonKind getLensKind() {
        return lensKind;
    }

    public OperationNumberRadioButtonKind getOperationNumberKind() {
        return operationNumberKind;
    }

    public void setLensKind(final LensRadioButtonKind lensKind) {
        this.lensKind = lensKind;
    }

    public void setOperationNumberKind(final OperationNumberRadioButtonKind operationNumberKind) {
        this.operationNumberKind = operationNumberKind;
    }
}
