/*
 * Shows a two-way radio selector that swaps the child content of the SegmentedFragment container
 * between an OperationFragment and a NumberPadFragment. onCreateView inflates the layout and runs
 * initViews, which binds the buttons and loads OperationFragment, registers the listeners, then
 * checks the button that matches the kind stored in ControlActivity. Checking a button writes its
 * kind back to the activity and replaces the child fragment, so the choice outlives this view.
 * Listeners are registered before the state is restored, so restoring a choice can itself swap the
 * content.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.gui.activity.ControlActivity;
import com.zennolor.controlpj.gui.activity.OperationNumberRadioButtonKind;
import com.zennolor.controlpj.gui.customview.TabKind;

/**
 * メニュー - 操作・数字 セグメントのタブフラグメント
 */
public class MenuTabFragment extends TabFragment
{
    /**
     * ＜フィールド＞
     */
    // 操作 ラジオボタン
    private RadioButton operationRadioButton = null;
    // 数字 ラジオボタン
    private RadioButton numberRadioButton = null;
    // ビュールート
    private View rootView = null;

    // ＜コンストラクタ＞
    public MenuTabFragment()
    {
        // 種別
        tabKind = TabKind.MENU_OPERATION;
    }

    /**
     * 初期化処理
     */
    private void initViews()
    {
        // ビューのバインド
        bindViews();

        // イベントリスナーを登録
        bindListeners();
        
        // ラジオボタン選択状態の復元
        restoreCheckedState();
    }

    // ラジオボタン選択状態の復元
    private void restoreCheckedState() {
    	// The result of getActivity() is cast to ControlActivity, which keeps the operation or number kind,
    	// so the selection is held outside this fragment and is read back every time its view is
    	// built.
    	ControlActivity activity = (ControlActivity)getActivity();
    	// The switch maps the stored kind to a button, and any kind other than OPERATION or NUMBER
    	// throws InternalError. With NUMBER stored, bindViews has already committed
    	// OperationFragment; checking numberRadioButton here runs numberCheckedListener, if the
    	// button was not already checked, and that commits NumberPadFragment in its place.
    	OperationNumberRadioButtonKind kind = activity.getOperationNumberKind();
    	RadioButton target = null;
    	switch (kind)
    	{
			case OPERATION:			target = operationRadioButton; break;
			case NUMBER:			target = numberRadioButton; break;
			default:				throw new InternalError("setDefaultValue");
    	}
    	target.setChecked(true);
	}

	/**
     * ビューのバインド
     */
    private void bindViews()
    {
        // 操作 / 数字 取得
        operationRadioButton = (RadioButton)rootView.findViewById(R.id.OperationRadioButton);
        numberRadioButton = (RadioButton)rootView.findViewById(R.id.NumberRadioButton);

        // 初期コンテンツ（操作）の読み込み
        OperationFragment initial = new OperationFragment();
        // OperationFragment is loaded whatever kind is stored; restoreCheckedState may replace it
        // right after.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.SegmentedFragment, initial).commit();
    }

    /**
     * イベントリスナーの登録
     */
    private void bindListeners()
    {
        // 操作ボタン
        operationRadioButton.setOnCheckedChangeListener(operationCheckedListener);
        // 数字ボタン
        numberRadioButton.setOnCheckedChangeListener(numberCheckedListener);
    }

    // 操作ラジオボタン イベントリスナー
    CompoundButton.OnCheckedChangeListener operationCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // The listener also runs when this button loses its check; returning then means only
            // the button that becomes checked records a kind and swaps the content.
            if(!isChecked) return;

            // Activityへ通知
            ControlActivity parent = (ControlActivity)getActivity();
            // The kind is recorded before the content is replaced, so restoreCheckedState checks
            // the same button the next time this view is built.
            parent.setOperationNumberKind(OperationNumberRadioButtonKind.OPERATION);

            // 画面遷移
            OperationFragment operationFragment = new OperationFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.SegmentedFragment, operationFragment).commit();
        }
    };

    // 数字ラジオボタン イベントリスナー
    CompoundButton.OnCheckedChangeListener numberCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if(!isChecked) return;

            // Activityへ通知
            ControlActivity parent = (ControlActivity)getActivity();
            parent.setOperationNumberKind(OperationNumberRadioButtonKind.NUMBER);

            // The same container is used as for OperationFragment, so the number pad replaces
            // whichever child is showing.
            NumberPadFragment numberFragment = new NumberPadFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.SegmentedFragment, numberFragment).commit();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // layoutの生成
        rootView = inflater.inflate(R.layout.fragment_menu_operation, container, false);
        // rootView must be assigned before initViews, because bindViews looks up every view inside
        // it.
        initViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
