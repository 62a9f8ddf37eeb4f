/*
 * Lists projectors and lets the user pick one, stored as the active id in ProjectorInfoManager. A
 * row tap sets the active id, redraws the list, and enables execute. Confirm is enabled when that
 * projector's model has a nonzero confirm screen value. The execute button calls cancelCommand and
 * passes the active id to the host's onGroupSelected. The layout and the execute and confirm
 * buttons come from ProjectorControlFragment through getLayoutResId, and getProjectorIds gives it
 * a one-element array that holds the active id.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.ListViewPosition;
import com.zennolor.controlpj.gui.adapter.DummyListAdapter;
import com.zennolor.controlpj.gui.adapter.OneProjectorSelectAdapter;

import java.util.UUID;

/**
 * 一台選択 プロジェクター選択 フラグメント
 */
public class OneProjectorSelectFragment extends ProjectorControlFragment
{
    /**
     * ＜フィールド＞
     */
    // プロジェクターリスト
    private ListView projectorListView = null;
    // ダミーリスト
    private ListView dummyListView = null;
    // リストアダプター
    private OneProjectorSelectAdapter adapter = null;
    // ビュールート
    private View rootView = null;

    // ホストアクティビティインターフェース
    private OnGroupSelectedListener selectionCallback = null;


    /**
     * 初期化処理
     */
    private void initViews()
    {
        // ビューのバインド
        bindViews();

        // リスナー登録
        setListeners();

        // リスト初期化
        setupList();
    }

    /**
     * ビューのバインド
     */
    private void bindViews()
    {
        // プロジェクターリストビュー
        projectorListView = (ListView)rootView.findViewById(R.id.ProjectorListListView);
        // ダミーリストビュー
        dummyListView = (ListView)rootView.findViewById(R.id.DummyListView);
    }

    /**
     * リストビュー初期化
     */
    private void setupList()
    {
        // プロジェクターリストアダプターのセット
        adapter = new OneProjectorSelectAdapter(getActivity());
        // The adapter reads the active id from the manager, so calling notifyDataSetChanged is
        // enough to move the highlight.
        projectorListView.setAdapter(adapter);

        // ダミーリスト
        DummyListAdapter dummyListAdapter = new DummyListAdapter(getActivity());
        dummyListView.setAdapter(dummyListAdapter);

        // リストビュー位置パラメータの取得
        ListViewPosition position = (ListViewPosition)getArguments().getSerializable("ListViewPosition");
    	// リストビュー位置パラメータの設定
    	position.updateListViewPosition(projectorListView);

        // 実行 / 確認 ボタン有効 / 無効
        boolean isActive = ProjectorInfoManager.getInstance().hasActiveId();
        // Execute is enabled only when the manager reports an active id. Confirm is enabled only
        // when that projector's confirm screen entry is valid(). With no active id, both buttons
        // start disabled.
        executeButton.setEnabled(isActive);

        boolean isPinShown = false;
        if(isActive) {
            UUID activeId = ProjectorInfoManager.getInstance().getActiveId();
            isPinShown = ProjectorInfoManager.getInstance().getProjectorInfo(activeId).getModelInfo().getConfirmScreen().valid();
        }
        confirmButton.setEnabled(isPinShown);
    }

    /**
     * リスナーの登録
     */
    private void setListeners() {
	    // プロジェクターリストビュー
	    projectorListView.setOnItemClickListener(itemClickListener);

	    // 実行 ボタン押下イベントリスナー
	    executeButton.setOnClickListener(
	    new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	            // ホストアクティビティが存在
	            if(selectionCallback != null)
	            {
		    		// cancelCommand from ProjectorControlFragment runs before the host receives
		    		// the active id, as in the multiple-selection screen.
		    		cancelCommand();
	                selectionCallback.onGroupSelected(ProjectorInfoManager.getInstance().getActiveId());
	            }
	        }
	    });
    }

    // リスト 項目押下イベントリスナー
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ListView listView = (ListView)parent;
            // setActiveId replaces any earlier choice, so there is one active projector at a time.
            // Tapping the active row again keeps it active.
            ProjectorInfo info = (ProjectorInfo)listView.getItemAtPosition(position);

            // アクティブ IDのセット
            ProjectorInfoManager.getInstance().setActiveId(info.getProjectorId());

            // リストの更新
            adapter.notifyDataSetChanged();

            // ボタンの有効化
            executeButton.setEnabled(true);
            // Confirm follows the tapped projector's model: a confirm screen value of 0 disables
            // it, and any other value enables it.
            boolean isPinShown = info.getModelInfo().getConfirmScreen().getValue() != 0;
            confirmButton.setEnabled(isPinShown);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // ホストアクティビティ インターフェースの取得
        selectionCallback = (OnGroupSelectedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // layoutの生成
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        initViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the context taken in onAttach; a later execute click
        // then does nothing.
        selectionCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
	protected int getLayoutResId() {
		return R.layout.fragment_one_projector_select;
	}

	@Override
	protected UUID[] getProjectorIds() {
		// The single active id is wrapped in an array, so the base class can handle one projector
		// the same way as a multi-selection.
		return new UUID[] { ProjectorInfoManager.getInstance().getActiveId() };
	}

	@Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn each time onResume runs, so the active projector's row matches the current
        // state.
        adapter.notifyDataSetChanged();
    }

    /**
     * リストビュー位置パラメータの取得
     * @return リストビュー位置パラメータ
     */
    public ListViewPosition getListViewPosition() {
        // Saves the list's current position. Passing it as the "ListViewPosition" argument of a
        // new instance lets setupList scroll back there.
        ListViewPosition position = new ListViewPosition();
        position.saveListViewPosition(projectorListView);
        return position;
    }
}
