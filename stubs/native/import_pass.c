/*
 * Stand-in for the native library "import_pass" that common/NativePassword loads. The product's
 * own library holds the hidden key material for the projector-list export; this stand-in holds no
 * key of the product: it fills the 16-byte key and IV with zeros, the same blank that
 * CryptoUtils' masks hold in this code. The build compiles it onto java.library.path.
 */
#include <jni.h>
#include <string.h>

static void fill_blank(JNIEnv *env, jbyteArray b)
{
    jbyte zeros[16];
    jsize n = (*env)->GetArrayLength(env, b);
    memset(zeros, 0, sizeof(zeros));
    (*env)->SetByteArrayRegion(env, b, 0, n < 16 ? n : 16, zeros);
}

JNIEXPORT void JNICALL Java_com_zennolor_controlpj_common_NativePassword_getPJListInportExportPasswd(JNIEnv *env, jclass cls, jbyteArray b)
{
    fill_blank(env, b);
}

JNIEXPORT void JNICALL Java_com_zennolor_controlpj_common_NativePassword_getPJListInportExportivData(JNIEnv *env, jclass cls, jbyteArray b)
{
    fill_blank(env, b);
}
