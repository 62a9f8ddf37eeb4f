/*
 * Keeps the app's registered projectors, their named groups and the current selection, and
 * persists the list and the groups as two serialized files through FileStorage. load must run
 * first: it stores the Context every later save uses and builds the list and group map. Register,
 * edit, refresh and lens requests check their input, wrap a ProjectorInfo in a task and submit it
 * to ControlScheduler; a private callback then saves the list where needed and passes a result
 * object to the matching listener list. importData and exportData convert projectors and groups to
 * and from an encrypted comma-separated text file. getInstance hands out one shared instance,
 * using a demo subclass when demo mode is on.
 */
package com.zennolor.controlpj.controller;

import android.content.Context;
import android.util.Log;

import com.zennolor.controlpj.common.CryptoUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.controller.task.LensMemoryRegisterTask;
import com.zennolor.controlpj.controller.task.LensPositionMemoryRegisterTask;
import com.zennolor.controlpj.controller.task.LensPositionResetTask;
import com.zennolor.controlpj.controller.task.LensTypeResetTask;
import com.zennolor.controlpj.controller.task.ProjectorConnectTask;
import com.zennolor.controlpj.controller.task.ProjectorSetupTask;
import com.zennolor.controlpj.controller.task.ProjectorTask;
import com.zennolor.controlpj.controller.task.ProjectorUpdateTask;
import com.zennolor.controlpj.controller.events.CompletionListener;
import com.zennolor.controlpj.controller.events.ErrorStatusListener;
import com.zennolor.controlpj.controller.events.GeometryStatusListener;
import com.zennolor.controlpj.controller.events.InputVoltageListener;
import com.zennolor.controlpj.controller.events.IntakeTempListener;
import com.zennolor.controlpj.controller.events.LensMemoryListener;
import com.zennolor.controlpj.controller.events.LensPartListener;
import com.zennolor.controlpj.controller.events.ModelInfoListener;
import com.zennolor.controlpj.data.modelinformation.InternalDataId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorRegisterDateComparator;
import com.zennolor.controlpj.data.result.ProjectorInfoLoadResult;
import com.zennolor.controlpj.data.result.ProjectorInfoNotifyResult;
import com.zennolor.controlpj.data.result.ProjectorInfoRequestResult;
import com.zennolor.controlpj.data.result.ProjectorInfoResult;
import com.zennolor.controlpj.data.result.ProjectorInfoSaveResult;
import com.zennolor.controlpj.data.result.ProjectorInfoUpdateResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

public class ProjectorInfoManager {
    /**
     * Written after START by exportData; importData rejects every data row unless the START row
     * before it carried this value, compared with Double.equals so 1.0 matches.
     */
    private static final Double DATA_VERSION_1_0 = 1.0;

    /**
     * Serialized file names set in the constructor; they are protected, so a subclass constructor
     * can point the instance at other files.
     */
    protected String infoFileName;
    protected String groupFileName;
    private Context context = null;
    /**
     * Registered projectors, re-sorted by registration date whenever registerCallback adds one;
     * most reads and writes lock on this list object, and load and importData fill or replace it.
     */
    private ArrayList<ProjectorInfo> projectorList = new ArrayList<>();
    /**
     * One of three independent selection states, next to activeId and multiSelectIds; importData
     * is the one method here that clears all three together.
     */
    private ArrayList<UUID> selectedIds = new ArrayList<>();

    /**
     * Each listener list is guarded by its own monitor, shared by its add and remove methods and
     * by the callback that walks it to deliver a result.
     */
    private ArrayList<LensPartListener> registerListeners = new ArrayList<LensPartListener>();
    private ArrayList<InputVoltageListener> editListeners = new ArrayList<InputVoltageListener>();
    private ArrayList<IntakeTempListener> refreshListeners = new ArrayList<IntakeTempListener>();
    private ArrayList<CompletionListener> deleteListeners = new ArrayList<CompletionListener>();
    private ArrayList<ErrorStatusListener> lensPositionListeners = new ArrayList<ErrorStatusListener>();
    private ArrayList<ModelInfoListener> lensMemoryListeners = new ArrayList<ModelInfoListener>();
    private ArrayList<GeometryStatusListener> lensTypeListeners = new ArrayList<GeometryStatusListener>();
    /**
     * Single active projector id; null means none, which hasActiveId and isActive both test.
     */
    private UUID activeId = null;
    /**
     * Group name to group data, kept in insertion order, which is the order exportData writes; it
     * stays null until load or importData sets it, so group methods need load first.
     */
    private LinkedHashMap<String, GroupData> groups;
    private ArrayList<UUID> multiSelectIds = new ArrayList<>();

    private static ProjectorInfoManager instance;
    /**
     * Creates the shared instance on the first call, choosing DemoProjectorInfoManager if demo
     * mode is enabled at that moment; being synchronized, concurrent first calls cannot build two
     * instances. A later change of demo mode only takes effect after onChangeDemoMode clears the
     * field.
     */
    static public synchronized ProjectorInfoManager getInstance() {
        if (null == instance) {
            if (DemoMode.getInstance().isEnabled()) {
                instance = new DemoProjectorInfoManager();
            } else {
                instance = new ProjectorInfoManager();
            }
        }
        return instance;
    }

    /**
     * Protected, so instances come only from getInstance or a subclass; it sets the default file
     * names that load and the save methods use.
     */
    protected ProjectorInfoManager() {
        Log.v("ProjectorInfoManager", "コンストラクタ");
        infoFileName = "ProjectorInfo.ser";
        groupFileName = "group_data.ser";
    }

    /**
     * Passing null as the id exempts no projector, so any registered projector with this address
     * counts as a duplicate.
     */
    private boolean isIpAddressUsed(String ipAddress){
        return isIpAddressUsedByOther(ipAddress,null);
    }

    /**
     * IPアドレスが登録済みかの判定
     * @param projectorId IDが未設定の場合はnull
     */
    private boolean isIpAddressUsedByOther(String ipAddress, UUID projectorId){

        // Scans every registered projector for the same address string; a match counts unless it
        // belongs to projectorId itself. Example: editing projector A while keeping its current
        // address returns false, because the only match is A, while the same address checked with
        // a null id returns true.
        boolean result = false;
        for(ProjectorInfo p : projectorList){
            if(p.getIpAddress().equals(ipAddress)){
                if ((projectorId == null) || (!projectorId.equals(p.getProjectorId()))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Uses ProjectorInfo.equals while holding the list lock.
     */
    public boolean containsProjector(ProjectorInfo info){
        boolean result;
        synchronized (projectorList) {
            result = projectorList.contains(info);
        }

        return result;
    }

    /**
     * プロジェクターのデータをファイルに保存する
     */
    public ErrorId saveProjectorInfo() {
        // The whole list is written while the list lock is held, so no add or remove lands
        // mid-write, and it is cloned under the same lock so logging runs on a stable copy after
        // release. Relies on the Context set by load; returns FailedToSaveProjectorInfo when
        // FileStorage reports failure.
        boolean result;
        ArrayList<ProjectorInfo> snapshot;
        synchronized (projectorList) {
            result = FileStorage.saveObject(context, infoFileName, projectorList);
            snapshot = (ArrayList<ProjectorInfo>) projectorList.clone();
        }
        logInfoList("Save ProjectorInfoList : Data", snapshot);
        return result ? ErrorId.Success : ErrorId.FailedToSaveProjectorInfo;
    }

    /**
     * プロジェクタのデータを読み込む
     */
    public ErrorId load(Context context){
        AppLogger.getInstance().log("#load: " + infoFileName, LogLevel.NORMAL);

        // Kept for every later save and for the reload started by onChangeDemoMode.
        this.context = context;

        boolean fileExist = FileStorage.fileExists(context, infoFileName);
        AppLogger.getInstance().log(String.format("Load ProjectorInfoList : File exists=%s", String.valueOf(fileExist)), LogLevel.NORMAL);

        // First run: the list and the group map start empty and the empty list is written so the
        // file exists next time; the group file is not written on this path.
        if(fileExist == false) {
            synchronized (projectorList) {
                projectorList = new ArrayList<ProjectorInfo>();
            }

            groups = new LinkedHashMap<>();
            saveProjectorInfo();
        } else {
            // Groups are read from disk only when this instance has none yet, so a second load
            // keeps the groups already in memory while the projector list is reread.
            if (groups == null) {
                if (FileStorage.fileExists(this.context, groupFileName)) {
                    groups = (LinkedHashMap<String, GroupData>) FileStorage.loadObject(this.context, groupFileName);
                } else {
                    groups = new LinkedHashMap<>();
                }
            }

            ArrayList<ProjectorInfo> loadProjectorArray =
                    (ArrayList<ProjectorInfo>)FileStorage.loadObject(this.context, infoFileName);

            //PjLink用パスワードが設定されていない場合、通信用パスワードを設定
            for (int i = 0; loadProjectorArray.size() > i; i++) {
                ProjectorInfo info = loadProjectorArray.get(i);
                if (info.getPJLinkPassword() == null) {
                    info.setPJLinkPassword(info.getPassword());
                }
            }

            synchronized (projectorList) {
                projectorList = loadProjectorArray;
                //モデル情報を生成する
                for (ProjectorInfo info : projectorList) {
                    info.createModelInfo();
                }
            }
            logInfoList("Load ProjectorInfoList", projectorList);
        }
        // Success is returned on both paths; the ErrorId of the first-run save is not passed back.
        return ErrorId.Success;
    }

    /**
     * デモモード切替時の処理（インスタンスを作り直して読み込む）
     */
    public synchronized void onChangeDemoMode() {
        AppLogger.getInstance().log("#onChgDemoMode", LogLevel.NORMAL);
        // Clearing the static field makes the next getInstance build a new instance matching the
        // current demo setting; the reload runs on a new thread with this instance's Context, and
        // the new instance starts with empty listener lists and no selection.
        instance = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProjectorInfoManager.getInstance().load(ProjectorInfoManager.this.context);
            }
        }).start();
    }

    /**
     * Listeners here receive a ProjectorInfoSaveResult from registerCallback after every register
     * task, whether it succeeded or not.
     */
    public void addRegisterListener(LensPartListener listener){
        synchronized (this.registerListeners) {
            registerListeners.add(listener);
        }
    }

    public void removeRegisterListener(LensPartListener listener){
        synchronized (this.registerListeners) {
            this.registerListeners.remove(listener);
        }
    }


    /**
     * Listeners here receive a ProjectorInfoNotifyResult from editCallback after every edit task.
     */
    public void addEditListener(InputVoltageListener listener){
        synchronized (this.editListeners) {
            editListeners.add(listener);
        }
    }

    public void removeEditListener(InputVoltageListener listener){
        synchronized (this.editListeners) {
            this.editListeners.remove(listener);
        }
    }

    /**
     * Listeners here receive a ProjectorInfoLoadResult from refreshCallback after every refresh
     * task.
     */
    public void addRefreshListener(IntakeTempListener listener){
        synchronized (this.refreshListeners) {
            refreshListeners.add(listener);
        }
    }

    public void removeRefreshListener(IntakeTempListener listener){
        synchronized (this.refreshListeners) {
            refreshListeners.remove(listener);
        }
    }

    /**
     * Listeners here receive a ProjectorInfoRequestResult from lensPositionCallback.
     */
    public void addLensPositionListener(ErrorStatusListener listener){
        synchronized (this.lensPositionListeners) {
            lensPositionListeners.add(listener);
        }
    }

    public void removeLensPositionListener(ErrorStatusListener listener){
        synchronized (this.lensPositionListeners) {
            lensPositionListeners.remove(listener);
        }
    }

    /**
     * Listeners here receive a ProjectorInfoResult from lensMemoryCallback.
     */
    public void addLensMemoryListener(ModelInfoListener listener){
        synchronized (this.lensMemoryListeners) {
            lensMemoryListeners.add(listener);
        }
    }

    public void removeLensMemoryListener(ModelInfoListener listener){
        synchronized (this.lensMemoryListeners) {
            lensMemoryListeners.remove(listener);
        }
    }

    /**
     * Listeners here receive a ProjectorInfoUpdateResult from lensTypeCallback.
     */
    public void addLensTypeListener(GeometryStatusListener listener){
        synchronized (this.lensTypeListeners) {
            lensTypeListeners.add(listener);
        }
    }

    public void removeLensTypeListener(GeometryStatusListener listener){
        synchronized (this.lensTypeListeners) {
            lensTypeListeners.remove(listener);
        }
    }

    /**
     * Listeners here get onComplete from deleteProjector whenever it gets past the busy check.
     */
    public void addDeleteListener(CompletionListener listener){
        synchronized (this.deleteListeners) {
            deleteListeners.add(listener);
        }
    }

    public void removeDeleteListener(CompletionListener listener){
        synchronized (this.deleteListeners) {
            deleteListeners.remove(listener);
        }
    }

    /**
     * プロジェクタを登録する
     */
    public ErrorId registerProjector(String ipAddress, String userName, String password, String pjlinkPassword, int ntCtrlPort) {
        // Same checks and task as the demo variant; the null model name selects the ProjectorInfo
        // constructor without a model and skips the DEMO display name.
        return registerDemoProjector(ipAddress, userName, password, pjlinkPassword, ntCtrlPort, null);
    }

    /**
     * Ids already present are ignored, so the multi-select list holds each id at most once.
     */
    public void addMultiSelect(UUID projectorId) {
        if (!multiSelectIds.contains(projectorId)) {
            multiSelectIds.add(projectorId);
        }
    }

    /**
     * put replaces an existing group of the same name with an empty one; like every group change
     * here, it rewrites the group file at once.
     */
    public void addGroup(String groupName) {
        groups.put(groupName, new GroupData());
        saveGroupData();
    }

    /**
     * An unknown group name throws NullPointerException, and the member list is not checked, so
     * the same projector can be added twice.
     */
    public void addProjectorToGroup(String groupName, ProjectorInfo info){
        groups.get(groupName).mProjectorList.add(info);
        saveGroupData();
    }


    /**
     * The UUID goes to remove(Object), so the id is removed by value, not treated as an index.
     */
    public void removeMultiSelect(UUID projectorId) {
        if (multiSelectIds.contains(projectorId)) {
            multiSelectIds.remove(projectorId);
        }
    }

    /**
     * Only the group entry goes; its projectors stay registered and then show up in
     * getUngroupedProjectors.
     */
    public void removeGroup(String groupName) {
        groups.remove(groupName);
        saveGroupData();
    }

    public void removeProjectorFromGroup(String groupName, ProjectorInfo info) {
        groups.get(groupName).mProjectorList.remove(info);
        saveGroupData();
    }

    /**
     * プロジェクタの登録(デモモード)
     */
    public ErrorId registerDemoProjector(String ipAddress, String userName, String password, String pjlinkPassword, int ntCtrlPort, String modelname) {
        // Both checks run before any task is submitted; the projector joins projectorList later,
        // in registerCallback, and only on Success, so the returned ErrorId tells whether the task
        // started, not whether registration worked.
        if (isMaxProjectors()) {
            return ErrorId.MaxOverRegisterProjector;
        }
        if(isIpAddressUsed(ipAddress)){
            return ErrorId.DuplicateIpAddress;
        }

        ProjectorInfo projectorInfo;
        if (modelname == null) {
            projectorInfo = new ProjectorInfo(ipAddress, userName, password, pjlinkPassword, ntCtrlPort);
        } else {
            projectorInfo = new ProjectorInfo(ipAddress, userName, password, pjlinkPassword, ntCtrlPort, modelname);
            // Demo entries get a fixed display name.
            projectorInfo.setProjectorName("DEMO");
        }
        logInfo("start registerProjector", projectorInfo);
        ProjectorSetupTask task = new ProjectorSetupTask(projectorInfo);
        // registerCallback detaches itself from the task once it finishes.
        task.addListener(registerCallback);
        ErrorId startResult = ControlScheduler.getInstance().submitProcess(task);

        return startResult;
    }

    public int getProjectorCount() {
        return projectorList.size();
    }

    /**
     * Starts from a copy taken under the list lock and removes each member of each group by
     * equals, so the result is a new list and changing it leaves projectorList untouched.
     */
    public ArrayList<ProjectorInfo> getUngroupedProjectors() {
        ArrayList<ProjectorInfo> projectors;
        synchronized (projectorList) {
            projectors = (ArrayList<ProjectorInfo>) projectorList.clone();
        }

        for (String groupName : groups.keySet()) {
            for (ProjectorInfo pjInfo : groups.get(groupName).mProjectorList) {
                projectors.remove(pjInfo);
            }
        }
        return projectors;
    }

    /**
     * Returns the group's own list, not a copy, so edits through it change the group without
     * rewriting the group file; an unknown name throws NullPointerException.
     */
    public ArrayList<ProjectorInfo> getGroupProjectors(String groupName) {
        return groups.get(groupName).mProjectorList;
    }

    /**
     * Same copy-then-remove approach as getUngroupedProjectors, limited to one group; an unknown
     * name throws NullPointerException.
     */
    public ArrayList<ProjectorInfo> getProjectorsNotInGroup(String groupName) {
        ArrayList<ProjectorInfo> projectors;
        synchronized (projectorList) {
            projectors = (ArrayList<ProjectorInfo>) projectorList.clone();
        }

        for (ProjectorInfo pjInfo : groups.get(groupName).mProjectorList) {
            projectors.remove(pjInfo);
        }
        return projectors;
    }

    public UUID[] getProjectorIds(){
        UUID[] ids;
        synchronized (projectorList) {
            // Array and loop both read the list inside one lock, so size and contents agree; ids
            // come out in list order.
            ids = new UUID[projectorList.size()];
            for (int i = 0; i < projectorList.size(); ++i) {
                ids[i] = projectorList.get(i).getProjectorId();
            }
        }

        return ids;
    }

    public void setSelectedIds(UUID[] selectedIds){
        // The array is copied into a new list, so later changes to the caller's array don't reach
        // the selection.
        this.selectedIds = new ArrayList<UUID>(Arrays.asList(selectedIds));
    }

    public UUID[] getSelectedIds(){
        UUID[] ids = new UUID[selectedIds.size()];
        return selectedIds.toArray(ids);
    }

    public void setActiveId(UUID id){
        this.activeId = id;
    }

    public UUID getActiveId(){
        return activeId;
    }

    public UUID[] getMultiSelectIds() {
        UUID[] ids = new UUID[multiSelectIds.size()];
        return multiSelectIds.toArray(ids);
    }

    public boolean hasActiveId() {
        return activeId != null;
    }

    public boolean hasSelectedIds(){
        return ! selectedIds.isEmpty();
    }

    public boolean hasContext(){
        return context != null;
    }

    public boolean hasProjectors(){
        return getProjectorCount() > 0;
    }

    public boolean isMultiSelected(UUID id) {
        // A null or empty multi-select list answers false without searching.
        if ((multiSelectIds != null) && (multiSelectIds.size() > 0)) {
            return multiSelectIds.contains(id);
        }
        else {
            return false;
        }
    }

    public boolean isActive(UUID id){
        if(activeId == null){
            return false;
        } else {
            return activeId.equals(id);
        }
    }

    public boolean isGroupSelected(String groupName) {
        // mSelected is transient, so every group read back from the group file starts unselected;
        // an unknown name throws NullPointerException.
        return groups.get(groupName).mSelected;
    }

    public void setGroupSelected(String groupName) {
        // Sets the flag to true; clearGroupSelection resets every group to false.
        groups.get(groupName).mSelected = true;
    }

    /**
     * 選択中のプロジェクターのID一覧をクリアします
     */
    public void clearSelectedIds(){
        selectedIds.clear();
    }


    public void clearActiveId(){
        activeId = null;
    }

    public void clearMultiSelect(){
        multiSelectIds.clear();
    }

    public void clearGroupSelection(){
        Iterator<GroupData> it = groups.values().iterator();
        while (it.hasNext()) {
            it.next().mSelected = false;
        }
    }

    /**
     * [編集]実行用
     */
    public ErrorId editProjectorInfo(String ipAddress, String userName, String password, String pjlinkPassword, int ntPort, UUID projectorId) {
        // The projector's own entry is excluded, so keeping its address unchanged passes the
        // duplicate check.
        if(isIpAddressUsedByOther(ipAddress,projectorId)){
            return ErrorId.DuplicateIpAddress;
        }

        // Throws InternalError if projectorId is not registered.
        ProjectorInfo projectorInfo = getProjectorInfo(projectorId);


        logInfo("Start editProjectorInfo", projectorInfo);
        // The edited values go into a new ProjectorInfo that carries over the registered model
        // name; the connect task gets both the registered entry and the edited one, and
        // editCallback saves the list only when the task reports Success.
        ProjectorInfo editingProjectorInfo = new ProjectorInfo(ipAddress, userName, password, pjlinkPassword, ntPort, projectorInfo.getModelName());
        ProjectorTask task = new ProjectorConnectTask(projectorInfo, editingProjectorInfo);
        task.addListener(editCallback);
        ErrorId start = ControlScheduler.getInstance().submitProcess(task);

        return start;
    }

    /**
     * [更新]実行用
     */
    public ErrorId refreshProjector(UUID projectorId) {
        // Throws InternalError for an unknown id; the list is saved later in refreshCallback, on
        // Success only.
        ProjectorInfo info = getProjectorInfo(projectorId);
        logInfo("Start refreshProjector", info);
        ProjectorTask task = new ProjectorUpdateTask(info);
        task.addListener(refreshCallback);
        ErrorId start = ControlScheduler.getInstance().submitProcess(task);
        return start;
    }

    /**
     * プロジェクタ取得実行用
     */
    public ProjectorInfo getProjectorInfo(UUID projectorId){
        // Linear search under the list lock; an unknown id throws InternalError instead of
        // returning null, and every caller in this class uses the result without a null check.
        ProjectorInfo info = null;
        synchronized (projectorList) {
            for (ProjectorInfo pi : projectorList) {
                if (projectorId.equals(pi.getProjectorId())) {
                    info = pi;
                    break;
                }
            }
        }
        if(info == null){
            throw new InternalError("getProjectorInfo");
        }
        return info;
    }

    /**
     * [削除]実行用
     */
    public ErrorId deleteProjector(UUID projectorId){
        // Deletion is refused with CannotoDeleteInfoCommunication while ControlScheduler reports
        // itself busy.
        if (ControlScheduler.getInstance().isBusy()) {
            return ErrorId.CannotoDeleteInfoCommunication;
        }

        // -1 marks not found; then nothing is removed or saved, yet the id is still dropped from
        // selectedIds, delete listeners are still notified and Success is returned.
        int removeIndex = -1;
        synchronized (projectorList) {
            for (int i = 0; i < projectorList.size(); i++) {
                if (projectorId.equals(projectorList.get(i).getProjectorId())) {
                    removeIndex = i;
                    break;
                }
            }
            if (-1 != removeIndex) {
                logInfo("deleteProjector", projectorList.remove(removeIndex));
                saveProjectorInfo();

                //グループに含まれていた場合、グループからも削除する
                for (String groupName : groups.keySet()) {
                    ProjectorInfo delProjectorInfo = null;
                    for (ProjectorInfo pjInfo : groups.get(groupName).mProjectorList) {
                        if (pjInfo.getProjectorId().equals(projectorId)) {
                            delProjectorInfo = pjInfo;
                        }
                    }
                    if (delProjectorInfo != null) {
                        removeProjectorFromGroup(groupName, delProjectorInfo);
                    }
                }
            }

            // Only selectedIds drops the id here; activeId and multiSelectIds keep it.
            selectedIds.remove(projectorId);
        }

        // Listeners are called after the list lock is released, holding only the delete listener
        // lock.
        synchronized (deleteListeners) {
            for (CompletionListener dl : deleteListeners) {
                dl.onComplete();
            }
        }
        return ErrorId.Success;
    }

    /**
     * [メモリーファイル取得]実行用
     */
    public ErrorId lensMemoryGet(UUID projectorId,ProjectorControlId selectedFuncId, int memoryid, InternalDataId[] internalDataIds) {
        // Throws InternalError for an unknown id; the outcome goes to lensMemoryListeners through
        // lensMemoryCallback, with nothing saved.
        ProjectorInfo info = getProjectorInfo(projectorId);

        logInfo("Start lensMemoryGet", info);
        ProjectorTask task = new LensMemoryRegisterTask(info, selectedFuncId, memoryid, internalDataIds);
        task.addListener(lensMemoryCallback);
        ErrorId startResult = ControlScheduler.getInstance().submitProcess(task);

        return startResult;
    }

    public ErrorId lensPositionGet(UUID projectorId) {
        // Throws InternalError for an unknown id; the outcome goes to lensPositionListeners
        // through lensPositionCallback.
        ProjectorInfo info = getProjectorInfo(projectorId);
        logInfo("Start lensPositionGet", info);
        ProjectorTask task = new LensPositionResetTask(info);
        task.addListener(lensPositionCallback);
        ErrorId startResult = ControlScheduler.getInstance().submitProcess(task);

        return startResult;
    }

    public ErrorId lensPositionWithLensMemoryGet(UUID projectorId, ProjectorControlId selectedFuncId, int memoryid, InternalDataId[] lensPositionOption) {
        // Shares lensPositionCallback and its listener list with lensPositionGet.
        ProjectorInfo info = getProjectorInfo(projectorId);

        logInfo("Start lensPositionWithLensMemoryGet", info);
        ProjectorTask task = new LensPositionMemoryRegisterTask(info, selectedFuncId, memoryid, lensPositionOption);
        task.addListener(lensPositionCallback);
        ErrorId startResult = ControlScheduler.getInstance().submitProcess(task);

        return startResult;
    }

    public ErrorId lensTypeGet(UUID projectorId) {
        // Throws InternalError for an unknown id; the outcome goes to lensTypeListeners through
        // lensTypeCallback.
        ProjectorInfo info = getProjectorInfo(projectorId);
        logInfo("Start lensTypeGet", info);
        ProjectorTask task = new LensTypeResetTask(info);
        task.addListener(lensTypeCallback);
        ErrorId start = ControlScheduler.getInstance().submitProcess(task);
        return start;
    }


    /**
     * Returns -1 on failure (end of stream on the first read, null from decryption, a data row
     * under the wrong version, a non-numeric port or any other exception), 1 when more than 64
     * data rows were read, else 0. Projectors, groups and selections are replaced only after every
     * line parses, so a failure while parsing leaves them as they were.
     */
    public int importData(String path) {
        FileInputStream inStream = null;
        try {
            int result = 0;

            File file = new File(path);
            inStream = new FileInputStream(file);
            // One read call fills a buffer sized to the whole file; a -1 return from it counts as
            // failure.
            byte [] raw = new byte[(int)file.length()];
            if (inStream.read(raw) == -1) {
                return -1;
            }

            LinkedHashMap<String, GroupData> newGroups = new LinkedHashMap<>();
            ArrayList<ProjectorInfo> newProjectors = new ArrayList<ProjectorInfo>();
            int count = 0;
            byte[] decrypt = decryptData(raw);
            if (decrypt == null) {
                return -1;
            }

            // Decoded with the platform default charset, the same one exportData encodes with.
            String data = new String(decrypt);
            Double version = 0.0;


            // \r\nを\nで置換してsplit
            String[] lines = data.replaceAll("\r\n", "\n").split("\n");

            for (String line : lines) {
                Log.v("ProjectorInfoManager", "  line length=" + line.length());

                // The -1 limit keeps trailing empty fields, so a group-only row with seven empty
                // fields still splits into eight elements and counts as data, while the START row,
                // the END row and the space padding after END split into fewer and are skipped.
                String[] elements = line.split(",", -1);
                if (elements.length < 8) {
                    // 始端・終端・バージョン行
                    if (elements[0].equals("START")) {
                        // The version comes from the START row; data rows before it still see 0.0
                        // and fail the check below.
                        version = Double.parseDouble(elements[1]);
                    }
                    // 終端または不明データ
                    continue;
                }

                // 既定のバージョンでないならパースエラー
                if (!(version.equals(DATA_VERSION_1_0))) {
                    return -1;
                }
                // 区切り文字を復元
                for (int i = 0; i < elements.length; ++i) {
                    // Commas inside values were written as "&sbquo;" on export. They are restored
                    // only after splitting, so a restored comma can never start a new field.
                    elements[i] = elements[i].replace("&sbquo;", ",");
                    Log.v("ProjectorInfoManager", "     [" + ((i == 5 || i == 6) ? "****" : elements[i]) + "]");
                }
                // count covers every row that passed the version check, group-only and
                // unsupported-model rows included, and decides the over-limit result below.
                ++count;


                // 対応していないモデル名の場合はグループのみ作成
                ProjectorInfo projectorInfo = null;
                // A row whose model name ModelInfoManager doesn't know still creates its group if
                // the name is non-empty, so the group survives even though the projector is
                // dropped. Example: a row with group G, a known model M, a display name, address,
                // user, two passwords and port 1024 builds one ProjectorInfo with model M and adds
                // it to newProjectors and to G.
                if (!ModelInfoManager.getInstance().containsModelName(elements[1])) {
                    String groupName = elements[0];
                    if ((groupName.length() > 0) && (newGroups.get(groupName) == null)) {
                        GroupData groupData = new GroupData();
                        newGroups.put(groupName, groupData);
                    }
                } else {
                    // Rows past the 64th projector are not imported, though their group is still
                    // created; Integer.parseInt on field 7 throws for a non-numeric port, and the
                    // catch turns that into -1.
                    if ((elements[1].length() > 0) && (newProjectors.size() < 64)) {
                        projectorInfo = new ProjectorInfo(elements[3], elements[4], elements[5], elements[6], Integer.parseInt(elements[7]), elements[1]);
                        // プロジェクタ名
                        projectorInfo.setProjectorName(elements[2]);
                        newProjectors.add(projectorInfo);
                    }
                    String groupName = elements[0];
                    if (groupName.length() > 0) {
                        GroupData groupData = newGroups.get(groupName);
                        if (groupData == null) {
                            groupData = new GroupData();
                            newGroups.put(groupName, groupData);
                        }
                        if (projectorInfo != null) {
                            groupData.mProjectorList.add(projectorInfo);
                        }
                    }
                }
            }

            // Clearing the old map first also empties any key set earlier handed out by
            // getGroupNames, before the new map takes over.
            groups.clear();
            groups = newGroups;
            // projectorList keeps its identity: it is emptied and refilled under its own lock
            // instead of being reassigned.
            synchronized (projectorList) {
                projectorList.clear();
                projectorList.addAll(newProjectors);
            }
            // 選択情報の初期化
            selectedIds.clear();
            activeId = null;
            multiSelectIds.clear();

            // Both files are rewritten so the imported state survives a restart.
            saveGroupData();
            saveProjectorInfo();

            // Example: 70 rows of supported projectors import the first 64 and return 1; exactly
            // 64 such rows return 0.
            if (count > 64) {
                // 最大台数を超えた
                result = 1;
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isMaxProjectors(){
        // The same 64 limit that importData applies.
        return 64 <= getProjectorCount();
    }

    public boolean exportData(String filePath) {
        // Writes a START row, one row per group member (a group with no members gets one row of
        // its name and seven empty fields), then ungrouped projectors with an empty group field,
        // then END. Text fields have commas replaced by the same escape importData restores, so
        // each row splits into exactly eight fields; passwords and PJLink passwords are part of
        // the rows and only the file as a whole is encrypted.
        Log.v("ProjectorInfoManager", "#exportData: " + filePath);
        final String NEWLINE = "\n";
        StringBuilder data = new StringBuilder();
        // STARTとバージョン
        data.append("START,").append(DATA_VERSION_1_0).append(NEWLINE);
        // グループの保存
        for (String groupName : groups.keySet()) {
            ArrayList<ProjectorInfo> list = groups.get(groupName).mProjectorList;
            if (list.size() > 0) {
                for (ProjectorInfo e : list) {
                    data.append(groupName.replace(",", "&sbquo;"));
                    data.append(",").append(e.getModelName().replace(",", "&sbquo;"));
                    data.append(",").append(e.getProjectorName().replace(",", "&sbquo;"));
                    data.append(",").append(e.getIpAddress().replace(",", "&sbquo;"));
                    data.append(",").append(e.getUserName().replace(",", "&sbquo;"));
                    data.append(",").append(e.getPassword().replace(",", "&sbquo;"));
                    data.append(",").append(e.getPJLinkPassword().replace(",", "&sbquo;"));
                    data.append(",").append(e.getNtControlPortNumber());
                    data.append(NEWLINE);
                }
            } else {
                data.append(groupName.replace(",", "&sbquo;"));
                data.append(",").append("");
                data.append(",").append("");
                data.append(",").append("");
                data.append(",").append("");
                data.append(",").append("");
                data.append(",").append("");
                data.append(",").append("");
                data.append(NEWLINE);
            }
        }

        // グループに属さないプロジェクタの保存
        ArrayList<ProjectorInfo> exportprojs = getUngroupedProjectors();
        for (ProjectorInfo entry : exportprojs) {
            ProjectorInfo e = (ProjectorInfo)entry;
            data.append("");
            data.append(",").append(e.getModelName().replace(",", "&sbquo;"));
            data.append(",").append(e.getProjectorName().replace(",", "&sbquo;"));
            data.append(",").append(e.getIpAddress().replace(",", "&sbquo;"));
            data.append(",").append(e.getUserName().replace(",", "&sbquo;"));
            data.append(",").append(e.getPassword().replace(",", "&sbquo;"));
            data.append(",").append(e.getPJLinkPassword().replace(",", "&sbquo;"));
            data.append(",").append(e.getNtControlPortNumber());
            data.append(NEWLINE);
        }

        data.append("END");

        Log.v("ProjectorInfoManager", "#  data length: " + data.length());

        //16バイトの倍数になるまで半角スペースで埋める
        while (0 != (data.toString().getBytes().length % 16)) {
            data.append(' ');
        }

        FileOutputStream outStream = null;
        try {
            // getBytes uses the platform default charset, matching the decoding in importData; a
            // null from encryption returns false before any file is opened.
            byte [] encrypt = encryptData(data.toString().getBytes());
            if (encrypt == null) {
                Log.e("ProjectorInfoManager", "encrypt is null:");
                return false;
            }
            // FileOutputStream replaces any existing file at filePath.
            outStream = new FileOutputStream(filePath);
            outStream.write(encrypt);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String findUnusedIpAddress(){
        String ip;
        for(int i = 1; i <= 64;i++){
            ip = "0.0.0." + i;
            boolean exist = false;
            for(ProjectorInfo p : projectorList){
                if(ip.equals(p.getIpAddress())){
                    exist = true;
                    break;
                }
            }
            if(!exist){
                return ip;
            }
        }
        return null;
    }


    /**
     * Stored as the values of the group file's map; mSelected is transient so selection is never
     * saved, while mProjectorList is saved as ProjectorInfo objects written separately from those
     * in the projector file.
     */
    static class GroupData implements Serializable {
        transient boolean mSelected;
        ArrayList<ProjectorInfo> mProjectorList = new ArrayList<>();
    }

    /**
     * 全モデル名一覧の取得
     * @return 全モデル名一覧
     */
    public ArrayList<String> getModelNames() {
        // Hands back the demo model-name list exactly as ModelInfoManager returns it.
        ArrayList<String> modelNames = ModelInfoManager.getInstance().getModelnameList4Demo();

        return modelNames;
    }

    public Set<String> getGroupNames() {
        // A live view of the map's keys: it reflects later addGroup and removeGroup calls, and
        // removing from it drops a group without rewriting the group file.
        return groups.keySet();
    }

    /**
     * Runs when a register task finishes: it detaches itself, and on Success adds the task's
     * ProjectorInfo, re-sorts the list and saves it; listeners are notified either way, with the
     * task's ErrorId inside the result.
     */
    private LensMemoryListener registerCallback = new LensMemoryListener() {
        @Override
        public void onControllerG(ProjectorTask task) {
            ProjectorSetupTask projectorSetupTask = (ProjectorSetupTask)task;
            projectorSetupTask.removeListener(registerCallback);

            if (ErrorId.Success == projectorSetupTask.getResult()) {
                synchronized (projectorList) {
                    projectorList.add(projectorSetupTask.getProjectorInfo());
                    // Sorting after each add keeps the list, and so getProjectorIds and
                    // exportData, in registration-date order.
                    Collections.sort(projectorList, new ProjectorRegisterDateComparator());
                }
                logInfo("Success registerProjector", task.getProjectorInfo());
                saveProjectorInfo();
            }
            ProjectorInfoSaveResult result = new ProjectorInfoSaveResult(projectorSetupTask.getResult(), projectorSetupTask.getProjectorInfo());


            synchronized (registerListeners) {
                for (LensPartListener listener : registerListeners) {
                    listener.onStatusI(result);
                }
            }

        }
    };

    /**
     * Leaves projectorList itself untouched; on Success it only saves, so the file holds whatever
     * the connect task left in the registered entry.
     */
    private LensMemoryListener editCallback = new LensMemoryListener() {
        @Override
        public void onControllerG(ProjectorTask task) {
            ProjectorConnectTask projectorConnectTask = (ProjectorConnectTask)task;
            projectorConnectTask.removeListener(editCallback);

            if (ErrorId.Success == projectorConnectTask.getResult()) {
                logInfo("Success editProjectorInfo", task.getProjectorInfo());

                saveProjectorInfo();
            }
            ProjectorInfoNotifyResult result = new ProjectorInfoNotifyResult(projectorConnectTask.getResult(), projectorConnectTask.getProjectorInfo());

            synchronized (editListeners) {
                for (InputVoltageListener listener : editListeners) {
                    listener.onStatusG(result);
                }
            }
        }
    };

    /**
     * On Success the list is saved so refreshed data in the registered entry reaches the file;
     * listeners get the result either way.
     */
    private LensMemoryListener refreshCallback = new LensMemoryListener() {
        @Override
        public void onControllerG(ProjectorTask task) {
            ProjectorUpdateTask projectorUpdateTask = (ProjectorUpdateTask)task;
            projectorUpdateTask.removeListener(refreshCallback);

            if (ErrorId.Success == task.getResult()) {
                logInfo("Success refreshProjector", task.getProjectorInfo());

                saveProjectorInfo();
            }
            ProjectorInfoLoadResult result = new ProjectorInfoLoadResult(projectorUpdateTask.getResult(), projectorUpdateTask.getProjectorInfo());

            synchronized (refreshListeners) {
                for (IntakeTempListener listener : refreshListeners) {
                    listener.onStatusH(result);
                }
            }
        }
    };

    /**
     * Logs on Success and passes the result on; nothing is saved here.
     */
    private LensMemoryListener lensPositionCallback = new LensMemoryListener() {
        @Override
        public void onControllerG(ProjectorTask task) {
            LensPositionResetTask lensPositionResetTask = (LensPositionResetTask)task;
            lensPositionResetTask.removeListener(lensPositionCallback);

            if (ErrorId.Success == lensPositionResetTask.getResult()) {
                logInfo("Success lensPositionGet", task.getProjectorInfo());
            }
            ProjectorInfoRequestResult result = new ProjectorInfoRequestResult(lensPositionResetTask.getResult(), lensPositionResetTask.getProjectorInfo());

            synchronized (lensPositionListeners) {
                for (ErrorStatusListener listener : lensPositionListeners) {
                    listener.onStatusC(result);
                }
            }
        }
    };

    /**
     * Logs on Success and passes the result on; nothing is saved here.
     */
    private LensMemoryListener lensTypeCallback = new LensMemoryListener() {
        @Override
        public void onControllerG(ProjectorTask task) {
            LensTypeResetTask lensTypeResetTask = (LensTypeResetTask)task;
            lensTypeResetTask.removeListener(lensTypeCallback);

            if (ErrorId.Success == lensTypeResetTask.getResult()) {
                logInfo("Success lensTypeGet", task.getProjectorInfo());
            }
            ProjectorInfoUpdateResult result = new ProjectorInfoUpdateResult(lensTypeResetTask.getResult(), lensTypeResetTask.getProjectorInfo());

            synchronized (lensTypeListeners) {
                for (GeometryStatusListener listener : lensTypeListeners) {
                    listener.onStatusD(result);
                }
            }
        }
    };

    /**
     * Logs on Success and passes the result on; nothing is saved here.
     */
    private LensMemoryListener lensMemoryCallback = new LensMemoryListener() {
        @Override
        public void onControllerG(ProjectorTask task) {
            LensMemoryRegisterTask lensMemoryRegisterTask = (LensMemoryRegisterTask) task;
            lensMemoryRegisterTask.removeListener(lensMemoryCallback);

            if (ErrorId.Success == lensMemoryRegisterTask.getResult()) {
                logInfo("Success lensMemoryGet", task.getProjectorInfo());
            }
            ProjectorInfoResult result = new ProjectorInfoResult(lensMemoryRegisterTask.getResult(), lensMemoryRegisterTask.getProjectorInfo());

            synchronized (lensMemoryListeners) {
                for (ModelInfoListener listener : lensMemoryListeners) {
                    listener.onStatusB(result);
                }
            }
        }
    };

    /**
     * null passes through as null; otherwise CryptoUtils encrypts with its built-in key, and
     * exportData treats a null result as failure.
     */
    private byte[] encryptData(byte[] s) {
        return (s == null) ?
                null
                : CryptoUtils.encryptWithNativeKey(s);
    }

    /**
     * null passes through as null; importData treats a null result as failure.
     */
    private byte[] decryptData(byte[] s) {
        return (s == null) ?
                null
                : CryptoUtils.decryptWithNativeKey(s);
    }

    /**
     * FileStorage's result is ignored here, unlike in saveProjectorInfo; the Context comes from
     * load.
     */
    private void saveGroupData() {
        AppLogger.getInstance().log("#saveGroupData",LogLevel.NORMAL);
        FileStorage.saveObject(context, groupFileName, groups);
    }

    /**
     * Each entry goes through describeInfo, so passwords never reach the log; the lines are logged
     * together under one tag.
     */
    private void logInfoList(String tagString, ArrayList<ProjectorInfo> list) {

        ArrayList<String> strings = new ArrayList<>();

        for(ProjectorInfo info : list) {
            String infoStr = describeInfo(info);
            strings.add(infoStr);
        }
        AppLogger.getInstance().logList(tagString, strings, LogLevel.NORMAL);
    }

    private void logInfo(String tagString, ProjectorInfo info) {
        String infoStr = describeInfo(info);
        AppLogger.getInstance().logList(tagString, new ArrayList<String>(Arrays.asList(infoStr)), LogLevel.NORMAL);
    }

    private String describeInfo(ProjectorInfo info) {
        // Formats one entry for the log with the password replaced by stars; a new
        // SimpleDateFormat per call means no instance of that non-thread-safe class is shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        // パスワードはログに出さない
        String infoStr = String.format("%s, %s, %s, %d, %s, %s, %s, %s",
                info.getIpAddress(),
                info.getUserName(),
                "****",
                info.getNtControlPortNumber(),
                info.getModelName(),
                info.getProjectorName(),
                info.getProjectorId(),
                sdf.format(info.getRegisterDateTime()));
        return infoStr;
    }

    public void updateAllModelInfo() {
        // Refreshes each entry from ModelInfoManager's current data under the list lock; nothing
        // is saved.
        synchronized (projectorList) {
            for (ProjectorInfo info : projectorList) {
                info.updateModelInfo(ModelInfoManager.getInstance().getModelInfo(info.getModelName()));
            }
        }
    }

    public ErrorId changeModelName(String modelName, UUID projectorId) {
        // Throws InternalError for an unknown id; the list is saved right away, and Success is
        // returned whatever the save reports.
        ProjectorInfo projectorInfo = getProjectorInfo(projectorId);
        projectorInfo.setModelName(modelName);
        saveProjectorInfo();
        return ErrorId.Success;
    }
}
