package com.zennolor.controlpj.common;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FileStorage {
    /**
     * アプリケーションのファイルシステムに保存されているかを判定します。
     * @param context アプリケーション コンテキスト
     * @param filename 確認するファイル名
     * @return 存在する場合 true
     */
    public static final boolean fileExists(Context context, String filename) {
        boolean result = false;
        String[] fileList = context.fileList();
        for (String f : fileList) {
            if (filename.equals(f)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * アプリケーションのファイルシステムに保存されているファイルを削除します。
     * @param context アプリケーション コンテキスト
     * @param filename 削除するファイル名
     * @return 削除できた場合 true
     */
    public static final boolean deleteStoredFile(Context context, String filename) {
        return context.deleteFile(filename);
    }

    /**
     * アプリケーションのファイルシステムに保存されているデータを指定した型にデシリアライズします。
     * @param context アプリケーション コンテキスト
     * @param filename データ保存先ファイル
     * @param <T> 読み込むデータの型
     * @return 読み込んだデータ or null
     */
    public static final <T> T loadObject(Context context, String filename) {
        T output = null;

        try (ObjectInputStream ois = new ObjectInputStream(context.openFileInput(filename))) {
            output = (T) ois.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }

        return output;
    }

    /**
     * アプリケーションのファイルシステムに保存します。
     * @param context アプリケーション コンテキスト
     * @param filename データの保存先ファイル
     * @param object 保存するデータ
     * @param <T> オブジェクトの型
     * @return 保存結果の成否
     */
    public static final <T> boolean saveObject(Context context, String filename, T object) {
        boolean result = false;

        try {
            try (ObjectOutputStream ois = new ObjectOutputStream(
                    context.openFileOutput(filename, Context.MODE_PRIVATE))
            ) {
                ois.writeObject(object);
            }
            result = true;
        } catch (IOException e) {
        }

        return  result;
    }
}
