/*
 * Stands in for the voice engine's native library libGlobalAc.so. audio.mve only loads it;
 * it declares no Java methods of its own, so this library only reports its JNI version.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
