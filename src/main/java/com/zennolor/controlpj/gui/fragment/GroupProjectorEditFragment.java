/*
 * Shows the projectors of one named group, lets the user mark entries for removal in an edit mode,
 * and appends newly chosen projectors. onCreateView loads the group's projectors from
 * ProjectorInfoManager into a ProjectorListAdapter and sends list clicks to that adapter.
 * setEditMode switches the shared editMode flag, which the adapter's click handler and the view
 * holder both read. Each addition or removal is applied both to the adapter's entries and to
 * ProjectorInfoManager under the same groupName. The adapter and add button exist only between
 * onCreateView and onDestroyView.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.adapter.DummyListAdapter;

import java.util.ArrayList;

public class GroupProjectorEditFragment extends BaseControlFragment {

    protected Button addButton;

    /**
     * Fixed at construction; it is the key for loading the list and for every add or remove call
     * to the manager.
     */
    String groupName;

    protected ProjectorListAdapter adapter;

    /**
     * May be null; the add button checks it before calling.
     */
    OnAddListener listener;

    public GroupProjectorEditFragment(String groupName, OnAddListener listener) {

        Log.v("GrpPrjctRegistFragment", "groupname: " + groupName);
        this.groupName = groupName;
        this.listener = listener;
    }
    
    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view;
        view = inflater.inflate(R.layout.fragment_group_projector_edit, container, false);

        ((TextView)view.findViewById(R.id.txt_desc)).setText(
                getString(R.string.fragment_group_projector_edit_ProjectorLabel, groupName));

        ListView dummyListView = view.findViewById(R.id.DummyListView);
        dummyListView.setAdapter(new DummyListAdapter(getContext()));

        // loadProjectors may return null; the adapter then starts with an empty list instead of
        // failing.
        adapter = new ProjectorListAdapter(loadProjectors());
        ListView listView = view.findViewById(R.id.ProjectorListListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only forwards the position; the adapter ignores the click unless editMode is
                // true.
                adapter.onItemClicked(i);
            }
        });
        
        addButton = view.findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("GrpPrjctRegistFragment", "btn_add #onClick");
                if (listener != null) {
                    listener.onAdd();
                }
            }
        });

        return view;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onDestroyView() {
        super.onDestroyView();
        // After this the adapter and button are null, so addProjectors and setEditMode must not be
        // called until the view is created again.
        adapter.release();
        adapter = null;
        addButton = null;
    }

    /**
     * Needs a live view, because adapter is used without a null check.
     */
    public void addProjectors(ArrayList<ProjectorInfo> projectors) {
        adapter.appendProjectors(projectors);
    }

    /**
     * Asks the manager for the projectors of groupName; a null result is accepted by the adapter
     * constructor.
     */
    protected ArrayList<ProjectorInfo> loadProjectors() {
        ProjectorInfoManager mgr = ProjectorInfoManager.getInstance();
        return mgr.getGroupProjectors(groupName);
    }

    public enum RegistMode { edit, done, cancel };

    /**
     * False until setEditMode(edit) runs; it gates selection toggling and the visibility of each
     * row's delete button.
     */
    private boolean editMode;

    /**
     * Needs onCreateView to have run and onDestroyView not yet, since both addButton and adapter are used without a
     * null check. Entering edit clears old selections so a cancelled session cannot leak into the
     * next done; done removes the selected projectors from both the list and the manager; cancel
     * only leaves edit mode and keeps the selection flags until the next edit.
     */
    public void setEditMode(RegistMode mode) {

        Log.v("GrpPrjctRegistFragment", "#setEditMode: " + mode);

        if (mode == RegistMode.edit) {
            editMode = true;
            //noinspection ConstantConditions
            addButton.setVisibility(View.VISIBLE);
            //noinspection ConstantConditions
            adapter.clearSelection();
        } else {
            // Leaving edit mode hides the delete buttons only on redraw, which the final
            // notifyDataSetChanged triggers, because bindProjector reads editMode.
            editMode = false;
            //noinspection ConstantConditions
            addButton.setVisibility(View.GONE);

            if (mode == RegistMode.done) {
                //noinspection ConstantConditions
                adapter.removeSelected();
            }
        }
        //noinspection ConstantConditions
        adapter.notifyDataSetChanged();
    }

    /**
     * Pairs a projector with its removal mark; selected starts false for new and appended entries.
     */
    static class ProjectorEntry {
        boolean selected;
        ProjectorInfo projectorInfo;

        ProjectorEntry(ProjectorInfo projectorInfo) {
            this.projectorInfo = projectorInfo;
        }

        void toggleSelected() {
            selected = !selected;
            Log.v("GrpPrjctRegistFragment", "#toggleSelect: " + selected);            
        }
    }
    
    class ProjectorListAdapter extends BaseAdapter {

        ArrayList<ProjectorEntry> entries = new ArrayList<>();

        LayoutInflater inflater;
        
        /**
         * The inflater comes from the fragment's context, so the adapter has to be built while the
         * fragment is attached.
         */
        ProjectorListAdapter(ArrayList<ProjectorInfo> projectors) {
            if (projectors != null) {
                for (ProjectorInfo pi : projectors) {
                    entries.add(new ProjectorEntry(pi));
                }
            }
            inflater = LayoutInflater.from(getContext());
        }

        /**
         * Does not check for duplicates: each projector is appended to the list and registered
         * with the manager, and the message dialog is shown once after the loop, even when the
         * list is empty.
         */
        public void appendProjectors(ArrayList<ProjectorInfo> projectors) {
            ProjectorInfoManager mgr = ProjectorInfoManager.getInstance();
            for (ProjectorInfo pi : projectors) {
                entries.add(new ProjectorEntry(pi));
                mgr.addProjectorToGroup(groupName, pi);
            }

            ExportDialogs.showError(getActivity(), R.string.dailog_group_registe_successful);

            notifyDataSetChanged();
        }

        void removeSelected() {
            Log.v("GrpPrjctRegistFragment", "#doneEditMode");
            ProjectorInfoManager mgr = ProjectorInfoManager.getInstance();
            // Walks backwards so a removal does not shift entries still to be checked; with A, B,
            // C where A and B are selected, i=2 keeps C, i=1 removes B, then i=0 removes A.
            for (int i = entries.size() - 1 ; i >= 0 ; i--) {
                ProjectorEntry pe = entries.get(i);
                if (pe.selected) {
                    entries.remove(pe);
                    mgr.removeProjectorFromGroup(groupName, pe.projectorInfo);
                }
            }
            notifyDataSetChanged();
        }

        void onItemClicked(int position) {
            Log.v("GrpPrjctRegistFragment", "#onClick: " + position);
            // The position indexes entries directly; outside edit mode a tap changes nothing and
            // triggers no redraw.
            if (editMode) {
                entries.get(position).toggleSelected();
                notifyDataSetChanged();
            }
        }

        void release() {
            entries.clear();
            entries = null;
            inflater = null;
        }

        /**
         * Does not redraw by itself; setEditMode calls notifyDataSetChanged afterwards.
         */
        void clearSelection() {
            for (ProjectorEntry pe : entries) {
                pe.selected = false;
            }
        }
        
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int i) {
            return entries.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so it changes whenever an earlier entry is removed.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            
            ProjectorViewHolder holder;
            // Recycled rows keep their holder in the view tag, so findViewById runs once per
            // inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.projector_list_item, null);
                holder = new ProjectorViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ProjectorViewHolder) convertView.getTag();
            }

            // The entry object is captured rather than the index, so a confirmed delete removes
            // the right projector even if the list shifted while the dialog was open.
            final ProjectorEntry entry = entries.get(i);

            holder.bindProjector(entry);

            // The listener is set again on every bind, because a recycled row may now show a
            // different entry.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportDialogs.showConfirm(getContext(),
                            R.string.projector_list_item_Message_AskDeleteProjector,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    AppLogger.getInstance().log("#removeProjectorAtGroup: " + groupName + ": "
                                            + entry.projectorInfo.getName(), LogLevel.NORMAL);
                                    // The confirmed removal updates the manager first and then the
                                    // adapter's own list and view.
                                    ProjectorInfoManager.getInstance().removeProjectorFromGroup(groupName,
                                                                                                entry.projectorInfo);
                                    entries.remove(entry);
                                    notifyDataSetChanged();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                // The negative button runs this empty handler, so nothing changes
                                // when the user declines.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Cancelled: nothing is done
                                    if (listener != null) {

                                    }
                                }
                            });
                }
            });

            return convertView;
        }
    }
    
    private class ProjectorViewHolder {

        Button deleteButton;
        TextView modelAndNameView;
        TextView ipAddressView;

        ProjectorViewHolder(View convertView) {
            deleteButton = convertView.findViewById(R.id.DeleteButton);
            modelAndNameView = convertView.findViewById(R.id.ModelAndProjectorNameTextView);
            ipAddressView = convertView.findViewById(R.id.IpAddressTextView);
            // Rows in this list hide the NextMarkImageView.
            convertView.findViewById(R.id.NextMarkImageView).setVisibility(View.GONE);
        }

        void bindProjector(ProjectorEntry entry) {
            // Evaluated at bind time, so visibility follows editMode only after the list is
            // redrawn.
            deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
            modelAndNameView.setText(entry.projectorInfo.getName());
            ipAddressView.setText(entry.projectorInfo.getIpAddress());
        }
    }

    /**
     * Called with no arguments when the add button is tapped; the implementer decides how
     * projectors are chosen and can pass them to addProjectors.
     */
    public interface OnAddListener {
        void onAdd();
    }
}
