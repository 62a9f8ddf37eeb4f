/*
 * Lists projector groups for multi-selection and turns the selected groups into projector IDs for
 * the control actions. The adapter built in createAdapter holds the groups and their selection;
 * row taps, select-all and clear change it, and updateButtonStates then recomputes the execute and
 * confirm buttons. IDs are collected through ProjectorInfoManager, whose group selection is
 * rebuilt on every collection. Outside demo mode the screen also imports and exports the group
 * data as .dat files in the app's external files directory, and every import first writes a
 * timestamped backup and stops if that fails. An edit mode swaps the bottom buttons and fades the
 * list while the adapter switches to delete mode.
 */
package com.zennolor.controlpj.gui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.common.CryptoUtils;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.activity.GroupEditActivity;
import com.zennolor.controlpj.gui.adapter.GroupProjectorSelectAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class GroupProjectorSelectFragment extends MultipleProjectorSelectFragment {
    private static final String TAG = "GrpPrjtorSelectFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView must leave groupAdapter set, since its count is read a few
        // lines below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        remarksTextView = (TextView)view.findViewById(R.id.SelectProjectorRemarksTextView);
        remarksTextView.setText(R.string.fragment_group_projector_select_selectProjectorRemarksLabel);
        selectAllLayout = view.findViewById(R.id.layout_select_all);
        bottomButtonsLayout = view.findViewById(R.id.layout_bottom_buttons);
        bottomButtonsForEditLayout = view.findViewById(R.id.layout_bottom_buttons_for_edit);

        Button importButton = (Button)view.findViewById(R.id.btn_import);
        exportButton = (Button)view.findViewById(R.id.btn_export);
        int cnt = groupAdapter.getCount();
        // Export needs at least one group; every path that changes the group count applies this
        // rule again.
        exportButton.setEnabled((cnt == 0) ? false : true);

        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "btn_add #onClick");

                // グループ名入力ダイアログを表示
                ExportDialogs.showInput(getActivity(), new ExportDialogs.ResultCallback() {
                    @Override
                    public void onCancel() {
                        Log.v(TAG, "input dialog cancel");
                    }
                    @Override
                    public void onResult(String result) {
                        Log.v(TAG, "input dialog ok: " + result + ".");
                        // Full-width spaces become ASCII spaces only for the blank check, so a
                        // name made only of full-width spaces is rejected; the name stored is the
                        // unchanged input.
                        String replaced = result.replaceAll("　"," ");
                        if (replaced.length() > 0 && replaced.trim().equals("") == false) {
                            // A false return means the name is already in use, which shows the
                            // duplicate-name error.
                            if (groupAdapter.addGroup(result) == true) {
                                groupAdapter.notifyDataSetChanged();
                                exportButton.setEnabled(groupAdapter.getCount() == 0 ? false : true);
                            } else {
                                ExportDialogs.showError(getActivity(), R.string.dailog_input_same_group_name_err);
                            }
                        } else {
                            ExportDialogs.showError(getActivity(), R.string.dailog_error_input_group);
                        }
                    }
                }, R.string.dailog_input_group);
            }
        });

        // In demo mode the import and export buttons are hidden and get no listeners.
        if (DemoMode.getInstance().isEnabled()) {
            importButton.setVisibility(View.INVISIBLE);
            exportButton.setVisibility(View.INVISIBLE);
        } else {
            importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v(TAG, "btn_import #onClick");

                    // Import takes two steps: a confirmation, then a chooser limited to .dat files
                    // in the external files directory.
                    ExportDialogs.showConfirm(getContext(), R.string.fragment_group_projector_import_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ExportDialogs.importFile(getContext(), new ExportDialogs.ResultCallback() {
                                @Override
                                public void onCancel() { }
                                @Override
                                public void onResult(String filename) {
                                    Log.v(TAG, "#onOK: " + filename);
                                    importData(filename);
                                }
                            }, R.string.fragment_group_projector_import_select_desc, getContext().getExternalFilesDir(null).getAbsolutePath()+"/", ".dat");
                        }
                    }, null);
                }
            });

            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default export name is the current time as MM-dd-yyyy-HHmmss plus .dat;
                    // Locale.US keeps the name the same whatever the device language.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy-HHmmss", Locale.US);
                    Log.v(TAG, "btn_export #onClick");
                    ExportDialogs.exportFile(getContext(), new ExportDialogs.ResultCallback() {
                        @Override
                        public void onCancel() { }
                        @Override
                        public void onResult(String filename) {
                            Log.v(TAG, "export file=" + filename);
                            // A false return shows the export error; otherwise the save-success
                            // message is shown.
                            if (ProjectorInfoManager.getInstance().exportData(filename) == false) {
                                ExportDialogs.showError(getActivity(), R.string.fragment_group_projector_export_error);
                            } else {
                                ExportDialogs.showError(getActivity(), R.string.NfcActivity_Message_FileSaveSuccess);
                            }
                        }
                    }, R.string.fragment_group_projector_export_filename_desc, getContext().getExternalFilesDir(null).getAbsolutePath(), ".dat", String.format("%s%s", sdf.format(new Date()), ".dat"));
                }
            });
        }

        updateButtonStates();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.selectAllLayout = null;
        this.remarksTextView = null;
        this.bottomButtonsLayout = null;
        this.bottomButtonsForEditLayout = null;
        // After this groupAdapter is null, so nothing may use it once the view is gone.
        groupAdapter.release();
        groupAdapter = null;
    }

    // 選択されたプロジェクターIDを取得
    @Override
    protected UUID[] getProjectorIds() {
        // Side effect: the manager's group selection is cleared and rebuilt from the adapter's
        // selected names on every call, including the one in updateButtonStates. IDs are appended
        // group by group with no check for repeats, so a projector in two selected groups appears
        // twice; no selection yields an empty array.
        ArrayList<UUID> uuidArrays = new ArrayList<>();
        ProjectorInfoManager.getInstance().clearGroupSelection();
        ArrayList<String> groupNames = groupAdapter.getSelectedGroupNames();
        for (String name : groupNames) {
            ProjectorInfoManager.getInstance().setGroupSelected(name);
            List<ProjectorInfo> infoList = ProjectorInfoManager.getInstance().getGroupProjectors(name);
            for (ProjectorInfo info : infoList)
                uuidArrays.add(info.getProjectorId());
        }
        UUID[] uuids = new UUID[uuidArrays.size()];
        uuids = uuidArrays.toArray(uuids);
        return uuids;
    }

    // フラグメント生成
    public GroupProjectorSelectFragment() {
        // 機器選択リスト上のアイテムクリック処理
        projectorItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                // A tap flips the selection of that one row only.
                Log.v(TAG, "list #onItemClick: pos=" + position);
                //選択状態のトグル
                groupAdapter.toggleSelected(position);
                groupAdapter.notifyDataSetChanged();

                // ボタン表示状態更新
                updateButtonStates();
            }
        };
        // 全選択ボタンクリック処理
        selectAllClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "all #onClick");
                // 全項目選択
                groupAdapter.setAllSelected(true);
                groupAdapter.notifyDataSetChanged();

                // ボタン表示状態更新
                updateButtonStates();
            }
        };
        // 全選択解除ボタンクリック処理
        clearSelectAllClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "clean #onClick");
                // 全選択解除
                groupAdapter.setAllSelected(false);
                groupAdapter.notifyDataSetChanged();

                // ボタン表示状態更新
                updateButtonStates();
            }
        };
        // StatusBarスイッチ：選択クリック処理
        selectedProjectorsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the collection in getProjectorIds, so the manager's group selection also
                // matches what is handed on.
                ArrayList<UUID> uuidArrays = new ArrayList<>();
                ProjectorInfoManager.getInstance().clearGroupSelection();
                ArrayList<String> groupNames = groupAdapter.getSelectedGroupNames();
                for (String name : groupNames) {
                    ProjectorInfoManager.getInstance().setGroupSelected(name);
                    List<ProjectorInfo> infoList = ProjectorInfoManager.getInstance().getGroupProjectors(name);
                    for (ProjectorInfo info : infoList)
                        uuidArrays.add(info.getProjectorId());
                }
                UUID[] uuids = new UUID[uuidArrays.size()];
                uuids = uuidArrays.toArray(uuids);
                // With no projectors in the selected groups nothing happens. Otherwise any
                // feedback effect is cancelled and the IDs go out as a GROUP selection; the
                // navigation titles are updated even when no callback is set.
                if (uuids.length > 0) {
                    if (selectionCallback != null) {
                        cancelCommand();
                        selectionCallback.onProjectorsSelected(uuids, ApplicationInfo.SelectType.GROUP);
                    }
                    // NavigationBar上の表示切り替え
                    NavigationTitles.setSelectedGroups(groupAdapter.getSelectedGroupNames());
                }
            }
        };
    }

    @Override
    public void onResume() {
        // Group contents are read fresh from ProjectorInfoManager, so the buttons are recomputed
        // each time the screen returns.
        super.onResume();
        // ボタン表示状態更新
        updateButtonStates();
    }

    /**
     * Created in createAdapter and set to null in onDestroyView; all selection state lives here.
     */
    protected GroupProjectorSelectAdapter groupAdapter;

    @Override
    protected BaseAdapter createAdapter() {
        // Needs fragment arguments; ARG_SELECTED_GROUP_NAME_LIST names the groups that start
        // selected.
        groupAdapter = new GroupProjectorSelectAdapter(getContext(), new GroupProjectorSelectAdapter.GroupSelectListener() {
            @Override
            public void onGroupDeleted() {
                // Deleting a group can leave none, so export is checked again.
                int cnt = groupAdapter.getCount();
                exportButton.setEnabled((cnt == 0) ? false : true);
            }
            @Override
            public void onGroupClicked(String name) {
                // Opens the group in GroupEditActivity with editing hidden; the result arrives at
                // the activity under request code 101, not at this fragment.
                Intent editButton_intent = new Intent(getContext(), GroupEditActivity.class);
                editButton_intent.putExtra("ARG_GROUP_NAME", name);
                editButton_intent.putExtra("VISIBLE_EDIT", false);
                getActivity().startActivityForResult(editButton_intent, 101);
            }
        }, getArguments().getStringArrayList("ARG_SELECTED_GROUP_NAME_LIST"));
        return groupAdapter;
    }

    @Override
    protected void updateButtonStates() {
        // Check Group Selected
        boolean hasSelected= false;
        // Execute is enabled when at least one selected group holds a projector; selected groups
        // that are all empty do not count.
        ArrayList<String> groupNames = groupAdapter.getSelectedGroupNames();
        for (String name : groupNames) {
            List<ProjectorInfo> infoList = ProjectorInfoManager.getInstance().getGroupProjectors(name);
            if (infoList.size() > 0) {
                hasSelected = true;
                break;
            }
        }
        executeButton.setEnabled(hasSelected);

        // 画面確認に対応した機種が含まれていれば確認ボタンを有効にする
        boolean result = hasSelected;
        // This call also rebuilds the manager's group selection.
        UUID[] uuids = getProjectorIds();
        for (UUID uuid : uuids) {
            ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(uuid);
            if (info.getModelInfo().getConfirmScreen().getValue() != 0) {
                result = true;
                break;
            }
            result = false;
        }

        confirmButton.setEnabled(result);
    }

    public ArrayList<String> getGroupNames() {
        return groupAdapter.getSelectedGroupNames();
    }

    /**
     * edit shows the delete layout; close restores the normal selection layout.
     */
    public enum EditMode { edit, close }

    public void setEditMode(final EditMode mode) {
        Log.v(TAG, "#setEditMode: " + mode);
        // 解除モード時は通常表示に戻し全選択と選択解除を表示
        switch (mode) {
            case edit:
                remarksTextView.setText(R.string.fragment_group_projector_edit_selectProjectorRemarksLabel);
                selectAllLayout.setVisibility(View.INVISIBLE);
                bottomButtonsLayout.setVisibility(View.GONE);
                bottomButtonsForEditLayout.setVisibility(View.VISIBLE);
                break;
            case close:
                remarksTextView.setText(R.string.fragment_group_projector_select_selectProjectorRemarksLabel);
                selectAllLayout.setVisibility(View.VISIBLE);
                bottomButtonsLayout.setVisibility(View.VISIBLE);
                bottomButtonsForEditLayout.setVisibility(View.GONE);
                break;
        }
        // 切り替え時に軽く明滅させる
        projectorListView.setEnabled(false);
        NavigationTitles.fadeOut(200, projectorListView, new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // Any exception here is ignored, e.g. a null groupAdapter when the view was
                // destroyed before the fade-out ended.
                try {
                    // 削除モードの切り替え
                    groupAdapter.setDeleteMode(mode == EditMode.edit);
                    // フェードイン
                    NavigationTitles.fadeIn(300, projectorListView, new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) {
                            projectorListView.setEnabled(true);
                        }
                    });
                } catch (Exception e) { }
            }
        });
    }

    /**
     * View references set in onCreateView and cleared in onDestroyView.
     */
    protected TextView remarksTextView;
    protected View selectAllLayout;
    protected View bottomButtonsLayout;
    private View bottomButtonsForEditLayout;
    protected Button exportButton;

    private byte[] convertBytes(byte[] srcBuff) {
        // Null input gives null; otherwise the bytes are decrypted with the key from CryptoUtils,
        // and checkImportFile treats a null result as unreadable.
        if (srcBuff==null) {
            return null;
        }
        return CryptoUtils.decryptWithNativeKey(srcBuff);
    }

    // 実際に機種・グループのデータを取込
    private void importData(String filename) {
        Log.v(TAG, "#importData: " + filename);
        // True means the file names at least one model unknown to ModelInfoManager, so the user
        // must confirm first; declining imports nothing.
        if (checkImportFile(filename) == true) {
            // 未対応のモデルが含まれている。インポートするかを問い合わせる
            ExportDialogs.showConfirm(getContext(), R.string.fragment_group_projector_mkfile_import_included_incompatible_model, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // バックアップのエクスポート
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy-HHmmss", Locale.US);
                    // A backup named backup_ plus the timestamp is written before importing; if it
                    // cannot be written, the import is skipped and reported as -1.
                    String dataFileName = getContext().getExternalFilesDir(null) + "/" + String.format("backup_%s.dat", sdf.format(new Date()));
                    if (ProjectorInfoManager.getInstance().exportData(dataFileName) == false) {
                        showImportResult(-1);
                        return;
                    }
                    // データの取込
                    int result = ProjectorInfoManager.getInstance().importData(filename);
                    showImportResult(result);
                }
            }, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) { }
            });
        } else {
            // バックアップのエクスポート
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy-HHmmss", Locale.US);
            // Same backup-then-import order as the confirmed path.
            String dataFileName = getContext().getExternalFilesDir(null) + "/" + String.format("backup_%s.dat", sdf.format(new Date()));
            if (ProjectorInfoManager.getInstance().exportData(dataFileName) == false) {
                showImportResult(-1);
                return;
            }
            // データの取込
            int result = ProjectorInfoManager.getInstance().importData(filename);
            showImportResult(result);
        }
    }

    // インポート結果の表示
    private void showImportResult(int result) {
        // 0 reloads the group list and applies the export rule again; -1, which also covers a
        // failed backup, shows the general import error, and any other code shows the second
        // import error.
        if (result == 0) {
            // グループ一覧を再読込
            groupAdapter.loadGroups(null);
            groupAdapter.notifyDataSetChanged();
            exportButton.setEnabled((groupAdapter.getCount() == 0) ? false : true);
        } else {
            ExportDialogs.showError(getActivity(), (result==-1) ? R.string.fragment_group_projector_import_error : R.string.fragment_group_projector_import_error_64);
        }
    }

    // ファイル中に、モデル情報に含まれないモデルが登録されているかをチェックする。
    private Boolean checkImportFile(String importFile) {
        FileInputStream fis = null;
        try {
            File file = new File(importFile);
            fis = new FileInputStream(file);
            // The file is read into one buffer sized by its length; an empty file makes read
            // return -1 and counts as having no unknown models.
            byte[] allBytes = new byte[(int)file.length()];
            if (fis.read(allBytes) == -1) {
                return false;
            }
            // Content that cannot be decrypted also counts as having no unknown models, so
            // importData goes on without the extra confirmation.
            byte[] srcBuf = convertBytes(allBytes);
            if (srcBuf==null) {
                return false;
            }
            // Decoded with the platform default charset.
            String text = new String(srcBuf);
            Boolean isData = false;
            // Lines are read in order: a short line starting with START turns data mode on or off,
            // and only rows of 8 or more fields seen while it is on are checked.
            for (String line : text.replaceAll("\r\n", "\n").split("\n")) {
                Log.v(TAG, "  line=" + line);
                // The -1 limit keeps trailing empty fields, so a row ending in empty columns still
                // counts toward the 8 needed for a data row.
                String[] data = line.split(",", -1);
                if(data.length < 8) {
                    // START行の値を取得
                    if(data[0].equals("START")) {
                        try {
                            // Only a numeric second field equal to 1 turns data mode on, e.g.
                            // START,1 or START,1.0; START,2, START,x or a bare START turn it off.
                            isData = data.length > 1 && Double.parseDouble(data[1]) == 1 ? true : false;
                        } catch (NumberFormatException e) {
                            isData = false;
                        }
                    }
                } else if(isData) {
                    for(int i=0; i<data.length; i++) {
                        // Commas inside a field are stored as &sbquo; and restored only after the
                        // split, so they cannot shift field positions.
                        data[i] = data[i].replace("&sbquo;", ",");
                        Log.v(TAG, "     [" + data[i] + "]");
                    }
                    // モデル名がモデル情報に含まれているか？
                    String modelName = data[1];
                    // The second field holds the model name; the first unknown name ends the scan
                    // with true.
                    if(!ModelInfoManager.getInstance().containsModelName(modelName)) {
                        return true;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // Read errors are logged and treated like a file with no unknown models.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
        return false;
    }
}
