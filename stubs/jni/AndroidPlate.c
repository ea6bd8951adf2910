/* Stand-in for libAndroidPlate, the licensed plate recognition kernel, which cannot be had here.
 * Its licence check always refuses (21: no licence file at the given path, else 24), so the kernel
 * is never initialised and recognition always fails. No licence is shipped or made. */
#include <jni.h>
#include <unistd.h>

#define KERNEL_NOT_INITIALISED (-1)

JNIEXPORT jint JNICALL Java_com_minovel_plate_PlateAPI_ETInitPlateKernal(JNIEnv *env, jobject thiz,
        jstring userName, jstring filename, jstring projname, jint nLogOn, jint nFlag, jobject tm, jobject context) {
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    int found = access(path, R_OK) == 0;
    (*env)->ReleaseStringUTFChars(env, filename, path);
    return found ? 24 : 21;
}

JNIEXPORT void JNICALL Java_com_minovel_plate_PlateAPI_ETUnInitPlateKernal(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jstring JNICALL Java_com_minovel_plate_PlateAPI_GetEndTime(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_minovel_plate_PlateAPI_ETSetPlateROI(JNIEnv *env, jobject thiz,
        jintArray roi, jint width, jint height) {
}

JNIEXPORT jint JNICALL Java_com_minovel_plate_PlateAPI_RecognizePlateNV21(JNIEnv *env, jobject thiz,
        jbyteArray frame, jint channels, jint width, jint height, jcharArray plate, jint plateLen, jintArray lineWarp) {
    return KERNEL_NOT_INITIALISED;
}

JNIEXPORT jstring JNICALL Java_com_minovel_plate_PlateAPI_GetRecogResult(JNIEnv *env, jobject thiz, jint index) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_minovel_plate_PlateAPI_SavePlateImg(JNIEnv *env, jobject thiz, jstring path, jint type) {
    return KERNEL_NOT_INITIALISED;
}
