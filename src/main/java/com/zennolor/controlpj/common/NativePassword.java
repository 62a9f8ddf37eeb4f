/*
 * Creates a singleton on the first getInstance call and loads the import_pass native library at
 * that point. The static getters have native code fill fresh 16-byte arrays with a key and an IV.
 * The getters do not load the library themselves, so getInstance must run first.
 */
package com.zennolor.controlpj.common;

public class NativePassword {

    private static NativePassword instance = null;

    static public NativePassword getInstance(){
        if(instance==null){
            instance = new NativePassword();

            try {
                // A load failure is only printed, and instance stays set, so later calls do not
                // retry loading.
                System.loadLibrary("import_pass");
            }catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * JNIのgetPJListInportExportPasswd()から取得したパスワードを返します。
     *
     * @return パスワード(16バイト)
     */
    static public byte[] getImportExportPassword() {
        byte[] b = new byte[16];
        getPJListInportExportPasswd(b);
        return b;
    }
    /**
     * JNIのgetPJListInportExportivData()から取得したivを返します。
     *
     * @return iv(16バイト)
     */
    static public byte[] getImportExportIvData() {
        byte[] b = new byte[16];
        getPJListInportExportivData(b);
        return b;
    }

    /**
     * インポート/エクスポート用のパスワードを取り出します
     * @param b 格納先の配列
     */
    static private native void getPJListInportExportPasswd(byte[] b);

    /**
     * インポート/エクスポート用のivを取り出します
     * @param b 格納先の配列
     */
    static private native void getPJListInportExportivData(byte[] b);
}
