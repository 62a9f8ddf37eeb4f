/*
 * Builds the model information master that answers queries by model name, input selection and demo
 * model list. load parses a bundled text asset into a base master. It then keeps a saved master,
 * merges the saved model list into a newer base master, or falls back to the base one, and writes
 * the file whenever the base is adopted. importRemoconFile decrypts a remote-control file,
 * extracts a parameter text from its zip, parses it with the same model-list parser, then merges
 * and saves the result and refreshes ProjectorInfoManager. The query methods and save lock on the
 * current master object, so load must have set it before any of them run.
 */
package com.zennolor.controlpj.controller;

import android.content.Context;
import android.content.res.AssetManager;

import com.zennolor.controlpj.common.CryptoUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.common.ZipUtils;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.data.modelinformation.ChCtrlGroupDefinedName;
import com.zennolor.controlpj.data.modelinformation.ChParamVirtualInput;
import com.zennolor.controlpj.data.modelinformation.ChVirtualInputButton;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.modelinformation.ModelInfoMaster;
import com.zennolor.controlpj.data.modelinformation.ModelParameterInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * モデル情報管理クラス
 */
public class ModelInfoManager {

    /**
     * インスタンス
     */
    private static ModelInfoManager instance = new ModelInfoManager();

    /**
     * ベースとなるモデル情報アセットファイル名
     */
    private final String baseModelInfoAssetName = "PCTModelInfo8.txt";

    /**
     * モデル情報マスターファイル名
     */
    private final String masterFileName = "ModelInfoMaster.ser";

    /**
     * リモコンファイル内のモデル情報名
     */
    private final String parameterAssetName = "SmartPJControl_ParameterInfo8.txt";

    /**
     * コンテキスト
     */
    private Context context = null;

    /**
     * プロジェクター情報マスター
     */
    private ModelInfoMaster master = null;

    /**
     * コンストラクタ
     */
    private ModelInfoManager() {
    }

    /**
     * インスタンスを取得
     *
     * @return インスタンス
     */
    public static ModelInfoManager getInstance() {
        return instance;
    }

    /**
     * ModelInfoMasterを読み込む
     *
     * @return ModelInfoMaster
     */
    private ModelInfoMaster readBaseMaster(Context context) {

        // The asset is read twice. The first pass collects header values up to the first PJ_TYPE
        // line. If opening the asset fails, the version stays 0 and the lists stay null, and load
        // relies on isValid to reject that master.
        double pjModelInfoVer = 0;
        ArrayList<ChCtrlGroupDefinedName> chCtrlGroupDefinedNameList = null;
        ArrayList<ChVirtualInputButton> chVirtualInputButtonList = null;
        ArrayList<ModelInfo> modelInfoList = null;

        // ベースとなるモデル情報ファイルから読み込む
        AssetManager manager = context.getResources().getAssets();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(manager.open(baseModelInfoAssetName)))) {

            // ヘッダ部分
            Object[] parseResult = parseMasterHeader(bufferedReader);
            // These casts follow the fixed slot order that parseMasterHeader returns.
            pjModelInfoVer = (Double) parseResult[0];
            chCtrlGroupDefinedNameList = (ArrayList<ChCtrlGroupDefinedName>) parseResult[1];
            chVirtualInputButtonList = (ArrayList<ChVirtualInputButton>) parseResult[2];
        } catch (IOException ignore) {
        }

        // 個別部分
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(manager.open(baseModelInfoAssetName)))) {

            // A new reader is needed because the header pass already consumed lines. Header lines
            // are ignored here because the model-list parser only reacts to its own prefixes.
            modelInfoList = parseModelInfoList(bufferedReader);
        } catch (IOException ignore) {
        }

        return new ModelInfoMaster(
                pjModelInfoVer,
                modelInfoList,
                chCtrlGroupDefinedNameList,
                chVirtualInputButtonList
        );
    }

    /**
     * マスターの先頭部分を解析する
     *
     * @param bufferedReader BufferedReader
     * @return 0 : PJ_MODEL_INFO_VER (double), 1 : chCtrlGroupDefinedNameList (ArrayList<ChCtrlGroupDefinedName>), 2 : chVirtualInputButtonList (ArrayList<ChVirtualInputButton>)
     */
    private Object[] parseMasterHeader(BufferedReader bufferedReader) {

        double pjModelInfoVer = 0;
        ArrayList<ChCtrlGroupDefinedName> chCtrlGroupDefinedNameList = new ArrayList<>();
        ArrayList<ChVirtualInputButton> chVirtualInputButtonList = new ArrayList<>();

        try {

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // For example, PJ_MODEL_INFO_VER=8.0 gives 8.0. Only the text between the first
                // and second '=' is parsed.
                if (line.startsWith("PJ_MODEL_INFO_VER")) {
                    pjModelInfoVer = Double.parseDouble(line.split("=")[1]);
                }
                if (line.startsWith("CH_CTRL_GROUP_DEFINED_NAME")) {
                    String[] split = line.split("=");
                    // The type number is the key with its prefix removed, so
                    // CH_CTRL_GROUP_DEFINED_NAME3=Video gives type 3 and name Video.
                    int type = Integer.parseInt(split[0].replaceAll("CH_CTRL_GROUP_DEFINED_NAME", ""));
                    String name = split[1];
                    chCtrlGroupDefinedNameList.add(new ChCtrlGroupDefinedName(type, name));
                }
                if (line.startsWith("CH_VIRTUAL_INPUT_BUTTON")) {
                    String[] split = line.split("=");
                    int type = Integer.parseInt(split[0].replaceAll("CH_VIRTUAL_INPUT_BUTTON", ""));
                    // For example, CH_VIRTUAL_INPUT_BUTTON2=5 gives type 2 and input id 5. A
                    // non-numeric value throws NumberFormatException, which the IOException
                    // handler does not catch.
                    int inputid = Integer.parseInt(split[1]);
                    chVirtualInputButtonList.add(new ChVirtualInputButton(type, inputid));
                }
                if (line.startsWith("PJ_TYPE")) {
                    // インデックス1件目の先頭に達したらここまでとする。
                    break;
                }
            }
        } catch (IOException ignore) {
        }

        // The slot order here must match the casts in readBaseMaster. A read error returns
        // whatever was gathered up to that point.
        return new Object[] {pjModelInfoVer, chCtrlGroupDefinedNameList, chVirtualInputButtonList};
    }

    /**
     * モデル情報リストを解析する
     *
     * @param bufferedReader BufferedReader
     * @return モデル情報リスト
     */
    private ArrayList<ModelInfo> parseModelInfoList(BufferedReader bufferedReader) {

        // Each PJ_TYPE line opens a block. These lists collect that block's lines until the next
        // PJ_TYPE line closes it into a ModelInfo.
        ArrayList<ChParamVirtualInput> chParamVirtualInputList = new ArrayList<>();
        ArrayList<ModelParameterInfo> modelParameterInfoList = new ArrayList<>();
        ArrayList<ModelInfo> modelInfoList = new ArrayList<>();
        ArrayList<String> modelNameList = new ArrayList<>();

        try {

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // For example, PJ_TYPE:ModelA,ModelB starts one block shared by the two names
                // ModelA and ModelB.
                if (line.startsWith("PJ_TYPE")) {
                    // An empty name list means no block is open yet. Any CH_PARAM_VIRTUAL_INPUT or
                    // REMOTEAPP_ lines seen before the first PJ_TYPE are therefore dropped when
                    // the lists are recreated.
                    if (modelNameList.isEmpty()) {
                        modelNameList = new ArrayList<>(Arrays.asList(line.split(":")[1].split(",")));
                        chParamVirtualInputList = new ArrayList<>();
                        modelParameterInfoList = new ArrayList<>();
                    } else {
                        // Closes the previous block before starting fresh lists, so each finished
                        // ModelInfo keeps its own list instances.
                        modelInfoList.add(new ModelInfo(modelNameList, modelParameterInfoList, chParamVirtualInputList));
                        chParamVirtualInputList = new ArrayList<>();
                        modelParameterInfoList = new ArrayList<>();
                        modelNameList = new ArrayList<>(Arrays.asList(line.split(":")[1].split(",")));
                    }
                }

                if (line.startsWith("CH_PARAM_VIRTUAL_INPUT")) {
                    String[] split = line.split("=");
                    // For example, CH_PARAM_VIRTUAL_INPUT4=ABC gives number 4 and command text
                    // ABC.
                    int no = Integer.parseInt(split[0].replaceAll("CH_PARAM_VIRTUAL_INPUT", ""));
                    String via_protectCommand = split[1];
                    chParamVirtualInputList.add(new ChParamVirtualInput(no, via_protectCommand));
                }
                if (line.startsWith("REMOTEAPP_")) {
                    String[] split = line.split("=");
                    // replaceAll removes every occurrence of the prefix, and the prefix is also
                    // stripped from the value. So REMOTEAPP_VOLUME=REMOTEAPP_12 and
                    // REMOTEAPP_VOLUME=12 both give name VOLUME and id 12.
                    String commandName = split[0].replaceAll("REMOTEAPP_", "");
                    int commandId = Integer.parseInt(split[1].replaceAll("REMOTEAPP_", ""));
                    modelParameterInfoList.add(new ModelParameterInfo(commandName, commandId));
                }
            }
        } catch (IOException ignore) {
        }

        // 最終ページを登録
        if (!modelNameList.isEmpty()) {
            // The last block has no following PJ_TYPE line to close it, so it is added here. Input
            // with no PJ_TYPE line at all gives an empty result.
            modelInfoList.add(new ModelInfo(modelNameList, modelParameterInfoList, chParamVirtualInputList));
        }

        return modelInfoList;
    }

    /**
     * 保存されているモデル情報マスターをロード
     *
     * @param context コンテキスト
     * @return ModelInfoMaster
     */
    private ModelInfoMaster loadSavedMaster(Context context) {

        // ロード
        ModelInfoMaster modelInfoMaster = (ModelInfoMaster) FileStorage.loadObject(context, masterFileName);
        // Null stands for a file that could not be loaded as a master. load treats it as a reason
        // to fall back to the base master.
        if (modelInfoMaster == null) {
            // 失敗
            AppLogger.getInstance().log("Load ModelInfoMaster Failed", LogLevel.WARNING);

            return null;
        }

        return modelInfoMaster;
    }

    /**
     * ベースモデル情報を使用し、登録済みのモデル情報ファイルを破棄
     *
     * @param context コンテキスト
     * @param baseMaster ベースモデル情報
     */
    private void useBaseMaster(Context context, ModelInfoMaster baseMaster) {
        // The stored file is removed first; the base master is then written as a new file.
        FileStorage.deleteStoredFile(context, masterFileName);

        AppLogger.getInstance().log("Used BaseModelInfo", LogLevel.NORMAL);

        // master must be assigned before save, because save locks on it.
        master = baseMaster;

        // 新規作成として保存
        save();
    }

    /**
     * 登録済みモデル名かチェック
     *
     * @param modelName モデル名
     * @return true:登録済み
     */
    public boolean containsModelName(String modelName) {
        // Locks on the master instance itself, so these queries wait while save or an import holds
        // it. master must be non-null, which requires a successful load.
        synchronized(master){
            return master.containsModelName(modelName);
        }
    }

    /**
     * 取得したすべてのインプットセレクトを取得する。
     * @return グループ情報
     */
    public ChCtrlGroupDefinedName[] getInputSelectAll(){
        synchronized(master){
            return master.getInputSelectAll();
        }
    }

    /**
     * 対象のプロジェクタに対するインプットセレクトに対する送信パラメータを取得する。
     * @param ipAddress IPアドレス
     * @param groupType グループ種別
     * @return パラメータ種別
     */
    public String getInputSelectCommandParameter(String ipAddress, int groupType){
        synchronized(master){
            return master.getInputSelectCommandParameter(ipAddress, groupType);
        }
    }

    /**
     * 対象のプロジェクタがサポートしているインプットセレクトを取得する。
     * @param modelName モデル名
     * @return インプットセレクトリスト
     */
    public ChCtrlGroupDefinedName[] getInputSelectList(String modelName){
        synchronized(master){
            return master.getInputSelectList(modelName);
        }
    }

    /**
     * モデル情報を取得
     *
     * @param modelName モデル名 (スペース区切り)
     * @return モデル情報
     */
    public ModelInfo getModelInfo(String modelName) {
        synchronized(master) {
            return master.getModelInfo(modelName);

        }
    }

    /**
     * デモ用の型番リストを取得
     *
     * @return 型番リスト
     */
    public ArrayList<String> getModelnameList4Demo() {
        return master.getModelnameList4Demo();
    }


    /**
     * 初期化
     *
     * @param context コンテキスト
     * @return エラーID
     */
    public ErrorId load(Context context) {

        // Stored for save, which takes no context of its own.
        this.context = context;

        // ベースとなるモデル情報ファイルから読み込む
        ModelInfoMaster baseMaster = readBaseMaster(context);
        // Without a valid bundled master there is nothing to fall back on, so loading stops here
        // and master is not set.
        if (!baseMaster.isValid()) {
            return ErrorId.FailedToLoadBaseModelInfo;
        }

        // モデル情報マスター
        boolean fileExists = FileStorage.fileExists(context, masterFileName);
        AppLogger.getInstance().log(
                String.format("Load ModelInfoMaster : File exists=%s", String.valueOf(fileExists)),
                LogLevel.NORMAL);
        if (fileExists) {
            // 保存されているデータからロード
            ModelInfoMaster savedMaster = loadSavedMaster(context);

            // An unreadable or invalid saved master is replaced by the base one, and the file is
            // rewritten.
            if (savedMaster == null || !savedMaster.isValid()) {

                // ベースモデル情報を使用
                useBaseMaster(context, baseMaster);
            } else {
                AppLogger.getInstance().log(
                        String.format("Version : ForMaster=%f, ForMaster=%f",
                                savedMaster.getPjModelInfoVer(),
                                baseMaster.getPjModelInfoVer()),
                        LogLevel.NORMAL);

                // For example, with saved version 7.0 and base 8.0, the base master wins but takes
                // in the saved model list, which may hold imported entries, and is then written.
                // With saved 8.0 and base 8.0, the saved master is kept and nothing is written.
                if (savedMaster.getPjModelInfoVer() < baseMaster.getPjModelInfoVer()) {
                    // ベースモデル情報の方が新しい

                    // モデル情報リストだけベースモデル情報と持ち替える
                    baseMaster.updateModelInfo(savedMaster.getModelInfoList());

                    // モデル情報を更新
                    useBaseMaster(context, baseMaster);
                } else {
                    // 保存されているモデル情報を使用
                    AppLogger.getInstance().log("Used ModelInfoMaster", LogLevel.NORMAL);

                    master = savedMaster;
                }
            }
        } else {

            // ベースモデル情報を使用
            master = baseMaster;

            // Writes the base master so the next start finds a saved copy.
            save();
        }

        return ErrorId.Success;
    }

    /**
     * マスターファイルに保存
     */
    public void save() {
        // Holding the master's lock keeps an import from changing it while it is serialized. The
        // write uses the context stored by load.
        synchronized(master) {
            FileStorage.saveObject(context, masterFileName, master);
        }
        AppLogger.getInstance().log("Save ModelInfoMaster", LogLevel.NORMAL);
    }

    /**
     * リモコンファイルをインポートし、その内容で上書き/追加する
     *
     * @param remotFileData リモコンファイルバイト列
     * @return エラーID
     */
    public ErrorId importRemoconFile(byte[] remotFileData) {
        // Null from decryption is reported as a decrypt failure before anything else is tried.
        byte[] decryptedData = CryptoUtils.decryptDes(remotFileData);
        if (decryptedData == null) {
            return ErrorId.PJMIProjectorRemoconFileDecryptFailed;
        }

        // Only the entry named by parameterAssetName is read. A missing or empty entry is reported
        // as not found.
        byte[] parameterInfoData = ZipUtils.extractZipEntry(decryptedData, parameterAssetName);
        if (parameterInfoData == null || parameterInfoData.length <= 0) {
            return ErrorId.PJMIProjectorRemoconFileNotFound;
        }

        try (InputStream inputStream = new ByteArrayInputStream(parameterInfoData);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))
        ) {
            // Parsed with the same block parser as the bundled asset, so the entry must use the
            // PJ_TYPE, CH_PARAM_VIRTUAL_INPUT and REMOTEAPP_ line format.
            ArrayList<ModelInfo> modelInfoList = parseModelInfoList(bufferedReader);

            synchronized(master) {
                // A false result from the merge is reported as a read failure, and nothing is
                // saved.
                if (!master.updateModelInfo(modelInfoList)) {
                    return ErrorId.PJMIProjectorRemoconFileReadFailed;
                }
                // save takes the same lock again, which Java monitors allow because they are
                // reentrant. ProjectorInfoManager is refreshed only after the merged master has
                // been written.
                save();
                ProjectorInfoManager.getInstance().updateAllModelInfo();
            }
        } catch (Exception e) {
            // Any exception, including number-format errors from parsing, maps to a read failure.
            return ErrorId.PJMIProjectorRemoconFileReadFailed;
        }

        return ErrorId.Success;
    }
}
