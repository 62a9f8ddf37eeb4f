/*
 * Keeps the single password bank setting and the latest list of searched projectors. load reads
 * the setting from a serialized file through FileStorage, or creates and saves a default one. It
 * also records the Context that save and reset reuse, and the setters change the setting and write
 * it back at once. A ProjectorSearcher started by reset supplies results that reach setProjectors.
 * Both setProjectors and getProjectors mark an entry as registered when its IP address matches a
 * projector known to ProjectorInfoManager. load must run first, since setting and context stay
 * null until it does.
 */
package com.zennolor.controlpj.controller.passwordbank;

import android.content.Context;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.projectorsearch.library.ProjectorSearcher;
import com.zennolor.controlpj.data.PasswordBankSetting;
import com.zennolor.controlpj.data.search.ModeState;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * パスワードバンクのデータを管理する
 */
public class PasswordBankManager
{
    /**
     * Created once in the static block when the class is initialised; the constructor is private,
     * so getInstance is the only way to reach it.
     */
    private static PasswordBankManager instance;
    static
    {
        instance = new PasswordBankManager();
    }

    /**
     * Fixed name of the serialized file that load reads and save writes.
     */
    private final String settingFileName = "PasswordBankSetting.ser";

    /**
     * Null until load stores the Context; save and the search started by reset both use it.
     */
    private Context context = null;
    private PasswordBankSetting setting = null;

    // スレッドセーフに動作すること
    private ArrayList<ModeState> projectorList = new ArrayList<ModeState>();
    private ProjectorSearcher projectorSearcher = null;

    private PasswordBankManager()
    {
        super();

        projectorSearcher = new ProjectorSearcher();
    }

    public static PasswordBankManager getInstance()
    {
        return instance;
    }

    /**
     * Walks every registered projector id and returns true at the first one whose IP address
     * equals the searched entry's, so matching is by IP address alone; with no registered
     * projectors the result is false.
     */
    private boolean isRegistered(ModeState projector)
    {
        boolean ret = false;

        UUID[] uuids = ProjectorInfoManager.getInstance().getProjectorIds();
        for (UUID uuid: uuids)
        {
            ProjectorInfo project = ProjectorInfoManager.getInstance().getProjectorInfo(uuid);
            if(projector.getIpAddress().equals(project.getIpAddress()))
            {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Writes the setting as one formatted line, so the valid flag, user name and port can be seen
     * in the log.
     */
    private void logSetting(final String message, PasswordBankSetting setting )
    {
        // パスワードはログに出力しない
        String data = String.format("valid=%s, userName=%s, password=%s, pjlinkpassword=%s, ntControlPortNumber=%d",
                String.valueOf(setting.getValid()),
                setting.getUserName(),
                "****",
                "****",
                setting.getNtControlPortNumber()
        );
        AppLogger.getInstance().logList(message, new ArrayList<>( Arrays.asList( data )), LogLevel.NORMAL );
    }

    // ========================================================================
    // ■ Public Methods
    // ========================================================================

    /**
     * プロジェクター一覧をクリアする
     */
    public void clearProjectorList()
    {
        projectorList = null;
        projectorList = new ArrayList<ModeState>();
    }

    public ProjectorSearcher getProjectorSearcher()
    {
        return projectorSearcher;
    }

    /**
     * Returns a fresh array of clones, refreshing each entry's registered flag on every read so
     * projectors registered after the search show as registered; an empty list gives an empty
     * array.
     */
    public ModeState[] getProjectors()
    {
        ArrayList<ModeState> readValue = new ArrayList<ModeState>();

        synchronized (projectorList)
        {
            if (projectorList != null)
            {
                for (ModeState data : projectorList)
                {
                    data.setRegistered(isRegistered(data));
                    readValue.add(data.clone());
                }
            }
        }

        return readValue.toArray(new ModeState[readValue.size()]);
    }

    /**
     * パスワードバンクの設定を保持するクラスを取得します。
     */
    public PasswordBankSetting getSetting()
    {
        return setting;
    }

    /**
     * パスワードバンクの設定内容を読み込みます。
     */
    public ErrorId load(Context context)
    {
        this.context = context;
        boolean fileExists = FileStorage.fileExists(context, settingFileName);
        AppLogger.getInstance().log(String.format( "Load PasswordBankSetting : File exists=%s", String.valueOf( fileExists )), LogLevel.NORMAL );

        if (fileExists)
        {
            PasswordBankSetting data = (PasswordBankSetting) FileStorage.loadObject(context, settingFileName);

            if (data.getPJLinkPassword() == null)
            {
                // PJLinkパスワードが未設定の場合はアプリ用のパスワードと同じにする。
                data.setPJLinkPassword(data.getPassword());
            }
            setting = data;
        } else
        {
            // With no file yet, a default setting is saved at once so the file exists on the next
            // load.
            setting = new PasswordBankSetting();
            save();
        }
        logSetting( "Load PasswordBankSetting : Data", setting );
        // Returns Success in both branches.
        return ErrorId.Success;
    }

    /**
     * 検索したプロジェクターの数を取得します。
     */
    public int getProjectorCount()
    {
        return (projectorList == null) ? 0 : projectorList.size();
    }

    /**
     * パスワードバンクの設定内容を書き込みます。
     */
    public ErrorId save()
    {
        // Writes the whole setting under the fixed file name; a false result from FileStorage
        // becomes FailedToSavePasswordBankSetting.
        boolean result = FileStorage.saveObject(context, settingFileName, setting);
        logSetting( "Save PasswordBankSetting : Data", setting );
        return (result) ? ErrorId.Success : ErrorId.FailedToSavePasswordBankSetting;
    }

    /**
     * 機器の検索処理を停止します。
     */
    public ErrorId clearSearchResults()
    {
        // Only cancels the search; the projector list already gathered is kept.
        projectorSearcher.cancel();

        return ErrorId.Success;
    }

    /**
     * 機器の検索処理をリクエストします。
     */
    public ErrorId reset()
    {
        // The list is emptied before the search starts so results from an earlier search are not
        // mixed with the new ones.
        clearProjectorList();
        projectorSearcher.start(context);

        return ErrorId.Success;
    }

    /**
     * プロジェクター一覧を設定します。
     */
    public void setProjectors(ArrayList<ModeState> projectors)
    {
        // Builds the new list outside the lock and swaps it in with a single assignment under it;
        // a null argument leaves an empty list.
        ArrayList<ModeState> newList = new ArrayList<ModeState>();
        if (projectors != null)
        {
            for (ModeState data : projectors)
            {
                data.setRegistered(isRegistered(data));
                newList.add(data.clone());
            }
        }

        synchronized (projectorList)
        {
            projectorList = newList;
        }
    }

    /**
     * 設定の有効/無効だけを書き換えて保存する
     */
    public ErrorId setValid(boolean isEnable)
    {
        // Changes only the enabled flag and saves it; setting is non-null only after load has run.
        setting.setSetting(isEnable);

        return save();
    }

    /**
     * Passwordの変更をする
     * @return ErrorId
     */
    public ErrorId updateSettings(boolean validFlg, String newName, String newPassword, String newPJLinkPassword, int newPort)
    {
        // Replaces all five values in one call and saves them, returning the save result.
        setting.setSetting(validFlg, newName, newPassword, newPJLinkPassword, newPort);

        return save();
    }
}
