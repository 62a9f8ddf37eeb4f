/*
 * Group list screen where tapping a group opens GroupEditActivity for that group instead of
 * selecting it. It reuses the GroupProjectorSelectFragment layout but hides the select-all area
 * and bottom buttons, both when the view is created and after every edit mode change. It keeps
 * button state fixed by making updateButtonStates a no-op. Both the row listener and the adapter's
 * group callback start GroupEditActivity through the activity with request code 101, so the result
 * is delivered to the activity.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.gui.activity.GroupEditActivity;
import com.zennolor.controlpj.gui.adapter.GroupProjectorSelectAdapter;
import com.zennolor.controlpj.gui.adapter.SingleSelectGroupAdapter;

/**
 * グループに登録：グループ選択その２
 */
public class GroupProjectorRegisterFragment extends GroupProjectorSelectFragment {
    public GroupProjectorRegisterFragment() {
        super();

        // グループ一覧タップ時
        super.projectorItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // グループ設定画面(GroupEditActivity)
                //   を起動して、指定されたグループを表示する。

                Log.v("GrpPrjSelected4RegFrg", "list #onItemClick: pos=" + position);

                Intent intent = new Intent(
                        getContext(),
                        GroupEditActivity.class
                );
                intent.putExtra("ARG_GROUP_NAME", groupAdapter.getGroupName(position));

                getActivity().startActivityForResult(intent, 101);

            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // 不要項目は非表示にする。
        bottomButtonsLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        remarksTextView.setText(R.string.fragment_group_projector_edit_selectProjectorRemarksLabel);

        return v;
    }

    @Override
    protected BaseAdapter createAdapter() {

        groupAdapter = new SingleSelectGroupAdapter(getContext(), new GroupProjectorSelectAdapter.GroupSelectListener() {

            @Override
            public void onGroupDeleted() {
                // グループ数に応じてボタンの有効状態を更新する。

                int count = groupAdapter.getCount();
                // The export button follows the group count: deleting the last group leaves count
                // at 0 and disables it.
                exportButton.setEnabled(count != 0);
            }

            @Override
            public void onGroupClicked(String group_name) {

                Intent intent = new Intent(
                        getContext(),
                        GroupEditActivity.class
                );

                intent.putExtra("ARG_GROUP_NAME", group_name);
                // Unlike the row tap, this path also sets VISIBLE_EDIT to true.
                intent.putExtra("VISIBLE_EDIT", true);

                getActivity().startActivityForResult(intent, 101);
            }
        });

        return groupAdapter;
    }

    @Override
    protected void updateButtonStates() {
        // 特に更新は不要なので何もしない。
    }

    /**
     * 画面の編集モードを設定する。
     * @param mode 編集モード
     */
    @Override
    public void setEditMode(EditMode mode) {
        super.setEditMode(mode);

        // 不要項目は非表示にする。
        selectAllLayout.setVisibility(View.GONE);
        bottomButtonsLayout.setVisibility(View.GONE);
    }
}
