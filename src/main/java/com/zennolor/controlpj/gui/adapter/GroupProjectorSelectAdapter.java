/*
 * Backs a list of projector groups. It builds one GroupItem per group name from
 * ProjectorInfoManager, taking each selection flag from the caller's list or from the manager, and
 * binds each item to a row through a ViewHolder. Adding and removing groups updates both the local
 * list and the manager, so the two stay in step. In delete mode each row shows a delete button,
 * and a tap runs a chain: a confirm dialog, a fade of the row, removal of the group, and then
 * GroupSelectListener.onGroupDeleted. Subclasses change how rows look by overriding getLayoutResId
 * and createViewHolder.
 */
package com.zennolor.controlpj.gui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;

import java.util.ArrayList;

public class GroupProjectorSelectAdapter extends BaseAdapter {
    private final static String TAG = "GrpPrjtorSelectAdapter";

    /**
     * These three fields are package-private because the nested delete listeners reach them
     * through their adapter reference.
     */
    Context context = null;
    LayoutInflater inflater = null;
    GroupSelectListener listener = null;
    /**
     * Duration handed to NavigationTitles.fadeOut for the row fade before a delete.
     */
    private final int animationDuration = 300;
    /**
     * Protected so ViewHolder subclasses can read it when they bind. It changes only through
     * setDeleteMode, which also redraws the list.
     */
    protected boolean deleteMode;
    /**
     * loadGroups replaces this list wholesale. Its order follows manager.getGroupNames, and
     * addGroup appends to the end.
     */
    private ArrayList<GroupItem> groupItems;

    /**
     * コンストラクタ
     *
     * @param context
     * @param listener
     * @param selectGroups
     */
    public GroupProjectorSelectAdapter(Context context, final GroupSelectListener listener, final ArrayList<String> selectGroups) {
        // The listener may be null; the click and delete paths check it before each call.
        this.listener = listener;
        loadGroups(selectGroups);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * グループを削除する。
     *
     * @param groupName 削除するグループ名
     */
    final void removeGroup(String groupName) {
        Log.v(TAG, "#remove: " + groupName);
        // Walks backward so that removing index i never shifts an index not yet visited. Every
        // entry with the name is removed, and the manager is told for each one. Example: names [a,
        // b, a] with "a" removes index 2 and then index 0, leaving [b].
        for (int i = groupItems.size() - 1; i >= 0; i--) {
            if (groupItems.get(i).name.equals(groupName)) {
                Log.v(TAG, "  idx: " + i);
                ProjectorInfoManager.getInstance().removeGroup(groupItems.get(i).name);
                groupItems.remove(i);
            }
        }
        // Runs even when no name matched, so an unknown name still redraws the list.
        notifyDataSetChanged();
    }

    /**
     * グループを追加する。
     *
     * @param groupName 追加するグループ名
     * @return false: グループ名が既存。
     */
    public boolean addGroup(String groupName) {
        Log.v(TAG, "#add: " + groupName);
        // Names compare with equals, so the check is case-sensitive. On a duplicate neither the
        // list nor the manager changes.
        for (GroupItem gi : groupItems) {
            if (gi.name.equals(groupName)) {
                return false;
            }
        }
        // The new item starts unselected at the end of the list. The list is not redrawn here, so
        // the row appears on the next notifyDataSetChanged.
        groupItems.add(new GroupItem(groupName));
        ProjectorInfoManager.getInstance().addGroup(groupName);
        return true;
    }

    @Override
    public int getCount() {
        return groupItems.size();
    }

    @Override
    public Object getItem(int position) {
        return groupItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the ids after a removed group shift down by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Each row is inflated once and keeps its ViewHolder in the view tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResId(), null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GroupItem groupItem = groupItems.get(position);
        // A recycled row may still be faded from an earlier delete animation.
        convertView.setAlpha(1.0f);

        // The arrow click reports this group's name. The delete listener gets this row's view, so
        // the fade runs on the row that was tapped.
        viewHolder.bind(groupItem.name, groupItem.selected, new View.OnClickListener() {
            public void onClick(View v) {
                Log.v(TAG, "nextButton#onClick: group-name=" + groupItem.name);
                if (listener != null) {
                    listener.onGroupClicked(groupItem.name);
                }
            }
        }, new GroupDeleteClickListener(this, groupItem, convertView));

        return convertView;
    }

    /**
     * Hook for subclasses to change binding. The holder looks up its four views by id, so the
     * layout from getLayoutResId must contain them or bind fails on a null view.
     */
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    public String getGroupName(final int position) {
        return groupItems.get(position).name;
    }

    protected int getLayoutResId() {
        return R.layout.group_projector_select_item;
    }

    /**
     * 選択されたグループを全て返します。
     *
     * @return 選択されたグループ。非選択はnullが入るわけはなく空のリストになります。
     */
    public ArrayList<String> getSelectedGroupNames() {
        // Names come out in list order. The capacity covers the case where every group is
        // selected.
        final ArrayList<String> groups = new ArrayList<String>(groupItems.size());

        for (GroupItem groupItem : groupItems) {
            if (groupItem.selected) {
                groups.add(groupItem.name);
            }
        }

        return groups;
    }

    /**
     * After this, getView can no longer inflate new rows. The click and delete paths stop reaching
     * the listener because they check it for null.
     */
    public void release() {
        inflater = null;
        listener = null;
    }

    /**
     * グループをすべて選択する。
     *
     * @param selected true: 選択、false: 非選択
     */
    public void setAllSelected(boolean selected) {
        Log.v(TAG, "#setAllSelect: " + selected);
        ProjectorInfoManager manager = ProjectorInfoManager.getInstance();
        // Only the in-memory flags change; the manager is not written and the list is not redrawn
        // here.
        for (GroupItem groupItem : groupItems) {
            groupItem.selected = selected;
        }
    }

    public void setDeleteMode(final boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Every selection is cleared before the redraw, so no row carries a selection from one
        // mode into the other.
        setAllSelected(false);
        notifyDataSetChanged();
    }

    /**
     * 選択状態を反転する
     *
     * @param position
     */
    public void toggleSelected(int position) {
        Log.v(TAG, "#setSelected: " + position);
        // Flips only the local flag; the list is not redrawn here.
        groupItems.get(position).toggle();
    }

    public void loadGroups(final ArrayList<String> selectGroups) {
        ProjectorInfoManager manager = ProjectorInfoManager.getInstance();

        // Builds a fresh list rather than clearing the old one, so any earlier reference to it
        // keeps the old items.
        groupItems = new ArrayList<GroupItem>();
        for (String name : manager.getGroupNames()) {
            boolean selected;

            // With a non-null selectGroups, a group is selected only if its name is in that list.
            // With null, the manager's stored selection is used.
            if (selectGroups != null) {
                selected = selectGroups.contains(name);
            } else {
                selected = manager.isGroupSelected(name);
            }

            GroupItem gi = new GroupItem(name, selected);
            groupItems.add(gi);

            // 存在しないプロジェクタを消す
            final ArrayList<ProjectorInfo> projectors = manager.getGroupProjectors(name);
            // Walks backward so removal by index skips nothing. Each projector the manager no
            // longer contains is dropped from the list getGroupProjectors returned for this group.
            for (int i = projectors.size() - 1; i >= 0; i--) {
                ProjectorInfo p = projectors.get(i);
                if (!manager.containsProjector(p)) {
                    Log.v(TAG, "projector deleted: " + p.getName() + " / " + p.getIpAddress() + " at " + name);
                    projectors.remove(i);
                }
            }
        }
    }

    /**
     * Looks up the row's views once per inflated row. As an inner class it reads the adapter's
     * deleteMode at bind time.
     */
    protected class ViewHolder {
        ImageView selectMark;
        TextView nameText;
        View nextArrow;
        Button deleteButton;

        ViewHolder(final View convertView) {
            this.selectMark = (ImageView) convertView.findViewById(R.id.img_select_mark);
            this.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            this.nextArrow = convertView.findViewById(R.id.img_next_arrow);
            this.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
        }

        void bind(final String name, final boolean selected, final View.OnClickListener clickListener, final View.OnClickListener deleteClickListener) {
            // Each branch sets both the visibility and the click listener of the delete button and
            // the arrow. This way a recycled row never keeps a handler from the other mode.
            if (deleteMode) {
                this.deleteButton.setVisibility(View.VISIBLE);
                this.deleteButton.setOnClickListener(deleteClickListener);
                this.selectMark.setVisibility(View.GONE);
                this.nextArrow.setVisibility(View.GONE);
                this.nextArrow.setOnClickListener(null);
            } else {
                this.deleteButton.setVisibility(View.GONE);
                this.deleteButton.setOnClickListener(null);
                this.selectMark.setVisibility(View.VISIBLE);
                this.nextArrow.setVisibility(View.VISIBLE);
                this.nextArrow.setOnClickListener(clickListener);
            }
            this.nameText.setVisibility(View.VISIBLE);
            // The mark image follows the selection even in delete mode, where the mark itself is
            // hidden.
            final int selectMarkResId = selected ? R.mipmap.multiple_projector_select_item_select_mark : R.mipmap.multiple_projector_select_item_unselect_mark;
            this.selectMark.setImageResource(selectMarkResId);
            this.nameText.setText(name);
        }
    }

    /**
     * @class GroupItem
     * @brief GUI表示用グループ情報
     *
     */
    static class GroupItem {
        String name;
        boolean selected;

        /**
         * The one-argument form leaves selected false.
         */
        GroupItem(String groupName) {
            this.name = groupName;
        }

        GroupItem(String groupName, boolean selected) {
            this.name = groupName;
            this.selected = selected;
        }

        void toggle() {
            this.selected = !this.selected;
            Log.v(TAG, "#toggleSelected: " + this.toString());
        }

        @Override
        public String toString() {
            return name + " : " + selected;
        }
    }

    /**
     * onGroupClicked fires from a row's arrow outside delete mode. onGroupDeleted fires after a
     * confirmed delete has faded the row and removed the group.
     */
    public interface GroupSelectListener {
        void onGroupClicked(final String groupName);

        void onGroupDeleted();
    }

    /**
     * First stage of the delete chain: this click opens a confirm dialog, ConfirmDeleteListener
     * starts the fade, and DeleteAnimationListener removes the group when the fade ends. Each
     * stage holds the one before it to reach the adapter, the item and the row.
     */
    class GroupDeleteClickListener implements View.OnClickListener {
        final GroupProjectorSelectAdapter adapter;
        final GroupItem item;
        final View rowView;

        GroupDeleteClickListener(final GroupProjectorSelectAdapter adapter, final GroupItem item, final View rowView) {
            this.adapter = adapter;
            this.item = item;
            this.rowView = rowView;
        }

        @Override
        public void onClick(final View v) {
            ExportDialogs.showConfirm(adapter.context, R.string.projector_list_item_Message_AskDeleteProjector, new ConfirmDeleteListener(this), new CancelDeleteListener(this));
        }

        class CancelDeleteListener implements DialogInterface.OnClickListener {
            final GroupDeleteClickListener deleteClickListener;

            CancelDeleteListener(final GroupDeleteClickListener deleteClickListener) {
                this.deleteClickListener = deleteClickListener;
            }

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                GroupSelectListener groupSelectListener = this.deleteClickListener.adapter.listener;
            }
        }

        class ConfirmDeleteListener implements DialogInterface.OnClickListener {
            final GroupDeleteClickListener deleteClickListener;

            ConfirmDeleteListener(final GroupDeleteClickListener deleteClickListener) {
                this.deleteClickListener = deleteClickListener;
            }

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The fade targets the row view captured when this row was bound.
                NavigationTitles.fadeOut(animationDuration, deleteClickListener.rowView, new DeleteAnimationListener(this));
            }

            class DeleteAnimationListener extends AnimatorListenerAdapter {
                final ConfirmDeleteListener confirmListener;

                DeleteAnimationListener(final ConfirmDeleteListener confirmListener) {
                    this.confirmListener = confirmListener;
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    Log.v(TAG, "deleteButton#onClick: group-name=" + confirmListener.deleteClickListener.item.name);
                    // Removal waits for the fade to end, so the row is gone visually before the
                    // list redraws. removeGroup matches by name, so every item with that name
                    // goes.
                    confirmListener.deleteClickListener.adapter.removeGroup(confirmListener.deleteClickListener.item.name);
                    if (confirmListener.deleteClickListener.adapter.listener != null) {
                        confirmListener.deleteClickListener.adapter.listener.onGroupDeleted();
                    }
                }
            }
        }
    }
}
