/*
 * Lets the user pick projectors that are not yet in a given group and confirm the choice.
 * onCreateView loads those projectors into ProjectorSelectAdapter, which wraps each ProjectorInfo
 * in a ProjectorSelectItem carrying a selected flag. Tapping a row flips that flag, redraws the
 * list and enables OK only while at least one item is selected. OK only notifies the
 * OnAddClickListener passed to the constructor, and the caller then reads getSelectedProjectors.
 * The adapter is released in onDestroyView, so the selection must be read while the view still
 * exists.
 */
package com.zennolor.controlpj.gui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.adapter.DummyListAdapter;

import java.util.ArrayList;

/**
 * グループにプロジェクターを追加
 */
public class GroupProjectorAddFragment extends BaseControlFragment {
    /**
     * プロジェクター一覧用のアダプター
     */
    protected ProjectorSelectAdapter projectorAdapter;
    /**
     * The group name is used both to filter the projector list in loadProjectors and in the header
     * label text.
     */
    private String groupName;

    protected Button okButton;

    /**
     * Notified when OK is tapped. It receives no data, so the implementer pulls the selection
     * through getSelectedProjectors.
     */
    public interface OnAddClickListener {

        public void onAddClick();

    }

    /**
     * May be null, in which case tapping OK does nothing beyond logging.
     */
    private GroupProjectorAddFragment.OnAddClickListener addClickListener;

    public GroupProjectorAddFragment(String groupName,  GroupProjectorAddFragment.OnAddClickListener addClickListener) {
        super();
        Log.v("GrpPrjectorAddFrgment", "groupname: " + groupName);
        // グループ名セット
        this.groupName = groupName;
        // リスナのセット
        this.addClickListener = addClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // レイアウトのinflate
        View v = inflater.inflate(R.layout.fragment_group_projector_edit, container, false);
        /***** 共通エリア *****/
        TextView label = (TextView) v.findViewById(R.id.txt_desc);
        label.setText(getString(R.string.fragment_group_projector_edit_ProjectorLabel, groupName));

        // ダミーリストにアダプターを設定する
        ListView list = (ListView) v.findViewById(R.id.DummyListView);
        list.setAdapter(new DummyListAdapter(getContext()));

        // loadProjectors is protected, so a subclass can supply a different list; a null result
        // gives an empty adapter.
        projectorAdapter = new ProjectorSelectAdapter(loadProjectors());
        list = (ListView) v.findViewById(R.id.ProjectorListListView);
        list.setAdapter(projectorAdapter);
        // Each tap toggles one item and re-evaluates OK, so deselecting the last selected item
        // disables OK again.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 指定されたアイテムを反転する。
                projectorAdapter.toggleItem(position);

                // OK ボタンの有効状態を更新する。
                okButton.setEnabled(projectorAdapter.hasSelection());
            }
        });

        okButton = (Button) v.findViewById(R.id.btn_add);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("GrpPrjectorAddFrgment", "btn_add #onClick");
                // 追加リスナへ通知する
                if (addClickListener != null)
                    addClickListener.onAddClick();
            }
        });

        label = (TextView) v.findViewById(R.id.txt_desc);
        label.setText(R.string.fragment_multiple_projector_select_selectProjectorRemarksLabel);

        okButton.setVisibility(View.VISIBLE);
        // OK starts disabled because every item is created with selected set to false.
        okButton.setEnabled(false);
        okButton.setText(R.string.fragment_group_projector_ok_button);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // release clears and drops the item list, so getSelectedProjectors and hasSelection cannot
        // be used after this point.
        projectorAdapter.release();
        projectorAdapter = null;

        okButton = null;
    }

    /**
     * 利用可能なプロジェクターのリストを読み込む。
     * @return プロジェクターリスト
     */
    protected ArrayList<ProjectorInfo> loadProjectors() {
        return ProjectorInfoManager.getInstance().getProjectorsNotInGroup(groupName);
    }

    /**
     * 選択されたプロジェクター一覧を取得する。
     * @return 選択されているプロジェクターのリスト
     */
    public ArrayList<ProjectorInfo> getSelectedProjectors() {
        // The capacity is the total item count, an upper bound. Selected items come back in list
        // order: for items A, B, C with A and C selected, the result is [A, C].
        ArrayList<ProjectorInfo> list = new ArrayList<ProjectorInfo>(projectorAdapter.items.size());
        for (ProjectorSelectItem item : projectorAdapter.items) {
            if (item.selected) {
                list.add(item.projectorInfo);
            }
        }

        return list;
    }


    /**
     * プロジェクター選択リストのアダプター。
     */
    private class ProjectorSelectAdapter extends BaseAdapter {

        /**
         * One item per projector, in the order loadProjectors returned them; ListView positions
         * index this list directly.
         */
        ArrayList<ProjectorSelectItem> items = new ArrayList<>();
        LayoutInflater inflater;

        /**
         * A null projector list leaves items empty, so the list shows no rows and OK can never be
         * enabled.
         */
        ProjectorSelectAdapter(ArrayList<ProjectorInfo> projectors) {

            // アダプター項目を生成する。
            if (null != projectors) {
                for (ProjectorInfo projectorInfo : projectors) {
                    items.add(new ProjectorSelectItem(projectorInfo));
                }
            }
            
            // レイアウトインフレータを生成する。
            inflater = LayoutInflater.from(getContext());
        }

        /**
         * アイテムが1つでも選択されているかを返す。
         * @return 選択されている場合は{@code true}、全く選択されていない場合は{@code false}
         */
        boolean hasSelection() {
            // Stops at the first selected item and returns false for an empty list.
            for (ProjectorSelectItem item : items) {
                if (item.selected) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 指定されたアイテムの選択状態を切り替える。
         * @param position 項目の位置
         */
        void toggleItem(int position) {
            Log.v("GrpPrjectorAddFrgment", "#onClick: " + position);
            // position must lie within items. notifyDataSetChanged makes the ListView call getView
            // again, so the select mark updates.
            items.get(position).toggleSelect();
            notifyDataSetChanged();
        }

        /**
         * アダプターが管理しているリソースを解放する。
         * このメソッドの呼び出し以降このアダプターを使用しないこと。
         */
        void release() {
            items.clear();
            items = null;
            inflater = null;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                        
            // Recycles convertView when one is given, reusing the ProjectorViewHolder stored in
            // its tag, so child lookups happen once per inflated row.
            View view = convertView;
            ProjectorViewHolder holder = null;

            // 表示用ビューを生成する。
            if (null == view) {
                view = inflater.inflate(R.layout.multiple_projector_select_item, null);
                holder = new ProjectorViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ProjectorViewHolder)view.getTag();
            }

            // 項目の内容を表示する。
            holder.bind(items.get(position));
            
            return view;
        }
    }
    
    /**
     * プロジェクター選択リストの項目用データ。
     */
    private static class ProjectorSelectItem {

        /** 選択状態。 */
        boolean selected;
        /** 表示しているプロジェクターの情報。 */
        ProjectorInfo projectorInfo;

        ProjectorSelectItem(ProjectorInfo projectorInfo) {
            this.projectorInfo = projectorInfo;
        }

        void toggleSelect() {
            // Starts as false by field default, so the first toggle selects the item.
            selected = !selected;
            Log.v("GrpPrjectorAddFrgment", "#toggleSelect: " + selected);
        }
    }
    
    /**
     * プロジェクター選択リストとして使用するリソースのマップ。
     */
    private class ProjectorViewHolder {

        /** 選択マーク画像ビュー。 */
        ImageView selectMarkImageView;
        /** プロジェクター名を表示するテキストビュー。 */
        TextView modelAndNameTextView;
        /** IPアドレスを表示するテキストビュー。 */
        TextView ipAddressTextView;

        ProjectorViewHolder(View view) {
            selectMarkImageView = (ImageView)view.findViewById(R.id.SelectMarkImageView);
            modelAndNameTextView = (TextView)view.findViewById(R.id.ModelAndProjectorNameTextView);
            ipAddressTextView = (TextView)view.findViewById(R.id.IpAddressTextView);
        }

        /**
         * このビューホルダーに値を紐付けする。
         * @param item 表示する項目
         */
        void bind(ProjectorSelectItem item) {

            // The mark is always shown; only its image differs. It must be set on every bind,
            // because a recycled row still shows the previous item's image.
            selectMarkImageView.setVisibility(View.VISIBLE);
            selectMarkImageView.setImageResource(
                    item.selected ?
                        R.mipmap.multiple_projector_select_item_select_mark : R.mipmap.multiple_projector_select_item_unselect_mark
                    );

            modelAndNameTextView.setText(item.projectorInfo.getName());
            ipAddressTextView.setText(item.projectorInfo.getIpAddress());
        }
    }
}
