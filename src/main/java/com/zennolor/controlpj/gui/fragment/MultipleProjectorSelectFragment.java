/*
 * Lets the user pick several projectors from a list, with the selection held in the
 * ProjectorInfoManager singleton's multi-select set rather than in this fragment. A row tap
 * toggles one id and the select-all and clear buttons change the whole set. After each change the
 * adapter redraws and updateButtonStates sets the execute and confirm buttons from the current
 * set. The layout, executeButton, confirmButton and cancelCommand come from
 * ProjectorControlFragment, which this class feeds through getLayoutResId and getProjectorIds. The
 * execute button passes the selected ids to a host activity that implements
 * OnProjectorsSelectedListener, and getListViewPosition captures the scroll so a later instance
 * can restore it.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.ListViewPosition;
import com.zennolor.controlpj.gui.adapter.DummyListAdapter;
import com.zennolor.controlpj.gui.adapter.MultipleProjectorSelectAdapter;

import java.util.UUID;

/**
 * 複数プロジェクター選択フラグメント
 */
public class MultipleProjectorSelectFragment extends ProjectorControlFragment
{
    /**
     * ＜フィールド＞
     */
    // 全選択 ボタン
    private Button selectAllButton = null;
    // 全選択解除 ボタン
    private Button clearSelectAllButton = null;
    // プロジェクターリスト
    protected ListView projectorListView = null;
    // ダミーリスト
    protected ListView dummyListView = null;
    // リストアダプター
    private BaseAdapter adapter = null;
    // ビュールート
    private View rootView = null;

    // ホストアクティビティインターフェース
    protected OnProjectorsSelectedListener selectionCallback = null;


    /**
     * ＜メソッド＞
     */
    /**
     * 初期化処理
     */
    private void initViews()
    {
        // ビューのバインド
        bindViews();

        // リスナーの登録
        setListeners();

        // リストビューの初期化
        setupList();
    }

    /**
     * ビューのバインド
     */
    private void bindViews()
    {
        // プロジェクター全選択ボタン
        selectAllButton = (Button)rootView.findViewById(R.id.SelectAllButton);
        // プロジェクター全選択解除ボタン
        clearSelectAllButton = (Button)rootView.findViewById(R.id.ClearSelectAllButton);
        // プロジェクターリストビュー
        projectorListView = (ListView)rootView.findViewById(R.id.ProjectorListListView);
        // ダミーリストビュー
        dummyListView = (ListView)rootView.findViewById(R.id.DummyListView);
    }

    /**
     * リストビューの初期化
     */
    private void setupList()
    {
        // プロジェクターリスト
        adapter = createAdapter();
        // The adapter comes from createAdapter, which a subclass can override to draw other rows
        // over the same selection state.
        projectorListView.setAdapter(adapter);

        // ダミーリスト
        DummyListAdapter dummyListAdapter = new DummyListAdapter(getActivity());
        dummyListView.setAdapter(dummyListAdapter);

        // ボタンの状態を更新
        updateButtonStates();

        // リストビュー位置パラメータの取得
        ListViewPosition position = (ListViewPosition)getArguments().getSerializable("ListViewPosition");
        // The fragment must be created with an arguments bundle; if that bundle has no
        // ListViewPosition entry, the list keeps its default scroll.
        if (position != null) {
	    	// リストビュー位置パラメータの設定
	    	position.updateListViewPosition(projectorListView);
		}
    }

    /**
     * リスナーの登録
     */
    private void setListeners()
    {
        // 全選択 ボタン
        if(selectAllButton != null)
            selectAllButton.setOnClickListener(selectAllClickListener);
        // 全選択解除 ボタン
        if(clearSelectAllButton != null)
            clearSelectAllButton.setOnClickListener(clearSelectAllClickListener);
        // プロジェクターリストビュー
        projectorListView.setOnItemClickListener(projectorItemClickListener);
        // 選択したプロジェクター に対して実行 ボタン
        if(executeButton != null)
    	    // 実行ボタン
            executeButton.setOnClickListener(selectedProjectorsClickListener);
    }

    // 全選択 ボタン押下イベントリスナー
    View.OnClickListener selectAllClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Each id the manager knows is added to the multi-selection, then the list and the
            // buttons are refreshed from it.
            for (UUID projectorId : ProjectorInfoManager.getInstance().getProjectorIds())
            {
                ProjectorInfoManager.getInstance().addMultiSelect(projectorId);
            }

            // リストの更新
            adapter.notifyDataSetChanged();

            // ボタンの状態を更新
            updateButtonStates();
        }
    };

    // 全選択解除 ボタン押下イベントリスナー
    View.OnClickListener clearSelectAllClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // ProjectorInfoManager の複数選択をクリア
            ProjectorInfoManager.getInstance().clearMultiSelect();

            // リストの更新
            adapter.notifyDataSetChanged();

            // ボタンの状態を更新
            updateButtonStates();
        }
    };

    // 選択したプロジェクター へ実行 ボタン押下イベントリスナー
    View.OnClickListener selectedProjectorsClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	// The host is notified only when at least one id is selected and onAttach found a host
        	// listener; otherwise the click does nothing.
        	UUID[] ids = ProjectorInfoManager.getInstance().getMultiSelectIds();
            // 選択済み IDがある場合のみ画面遷移
        	if(ids != null && ids.length > 0 && selectionCallback != null)
            {
        		// cancelCommand from ProjectorControlFragment runs before the host receives the
        		// ids.
        		cancelCommand();
                // The ids are passed with the MULTI select type, which tells the host they came
                // from this multi-selection screen.
                selectionCallback.onProjectorsSelected(ids, ApplicationInfo.SelectType.MULTI);
            }
        }
    };

    // プロジェクターリストビュー 項目押下イベントリスナー
    AdapterView.OnItemClickListener projectorItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            ListView listView = (ListView)parent;
            // The row's item is the ProjectorInfo the adapter supplies, so the toggle works on the
            // projector id rather than on the row position. A selected id is removed and an
            // unselected one is added, so tapping a row twice returns it to its earlier state.
            ProjectorInfo info = (ProjectorInfo)listView.getItemAtPosition(position);

            if (ProjectorInfoManager.getInstance().isMultiSelected(info.getProjectorId()))
            {
                ProjectorInfoManager.getInstance().removeMultiSelect(info.getProjectorId());
            }
            else
            {
                ProjectorInfoManager.getInstance().addMultiSelect(info.getProjectorId());
            }

            // リストの更新
            adapter.notifyDataSetChanged();

            // ボタンの状態を更新
            updateButtonStates();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // アクティビティ ホストインターフェースの取得
        if(context instanceof OnProjectorsSelectedListener)
        {
            // A host that does not implement the interface leaves selectionCallback null, and
            // execute clicks then do nothing.
            selectionCallback = (OnProjectorsSelectedListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // layoutの生成
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // rootView is built by ProjectorControlFragment from getLayoutResId, and initViews must
        // run after it is assigned because bindViews searches it.
        initViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the context taken in onAttach; from then on the
        // execute click does nothing.
        selectionCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_multiple_projector_select;
	}

	@Override
	protected UUID[] getProjectorIds() {
		// The ids are read from the manager on each call, so the base class works on whatever is
		// selected at that moment.
		return ProjectorInfoManager.getInstance().getMultiSelectIds();
	}

	@Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn from the current multi-selection each time onResume runs.
        adapter.notifyDataSetChanged();
    }

    /**
     * プロジェクターリストアダプター生成
     * @return プロジェクターリストアダプター
     */
    protected BaseAdapter createAdapter() {
        return new MultipleProjectorSelectAdapter(getActivity());
    }

    /**
     * リストビュー位置パラメータの取得
     * @return リストビュー位置パラメータ
     */
    public ListViewPosition getListViewPosition() {
        // Saves the list's current position in a new ListViewPosition. Passing it as the
        // "ListViewPosition" argument of a new instance lets setupList scroll back there.
        ListViewPosition position = new ListViewPosition();
        position.saveListViewPosition(projectorListView);
        return position;
    }

    /**
     * ボタンの状態を更新
     */
    protected void updateButtonStates() {
        // Execute is enabled when at least one id is selected; with an empty selection both
        // buttons end up disabled, since the loop below runs zero times.
        boolean isEnabled = false;
        UUID[] ids = ProjectorInfoManager.getInstance().getMultiSelectIds();
        if(ids != null && ids.length > 0) {
            isEnabled = true;
        }
        executeButton.setEnabled(isEnabled);

        isEnabled = false;
        ids = ProjectorInfoManager.getInstance().getMultiSelectIds();
        // Confirm is enabled when any selected projector's model has a nonzero confirm screen
        // value, and the loop stops at the first such model. With ids A (value 0) and B (value 1),
        // the loop passes A and enables the button on reaching B.
        for(UUID id: ids) {
            int confirmScreen = ProjectorInfoManager.getInstance().getProjectorInfo(id).getModelInfo().getConfirmScreen().getValue();
            if(confirmScreen != 0)
            {
                isEnabled = true;
                break;
            }
        }
        confirmButton.setEnabled(isEnabled);
    }
}
