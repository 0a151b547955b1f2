/* Stand-in for the native library elvolia (not the real one): CryptoManager.a(int) gives that many random bytes. */
#include <jni.h>
#include <sys/random.h>

JNIEXPORT jbyteArray JNICALL Java_elvolia_CryptoManager_a__I(JNIEnv *env, jobject self, jint length) {
    jbyteArray result = (*env)->NewByteArray(env, length);
    jbyte *bytes = (*env)->GetByteArrayElements(env, result, NULL);
    getrandom(bytes, length, 0);
    (*env)->ReleaseByteArrayElements(env, result, bytes, 0);
    return result;
}
