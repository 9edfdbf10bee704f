/* Stand-in for the YunOS TV's native device-service library: it connects at once, calls back the connected state, and reports no device. */
#include <jni.h>
#include <pthread.h>
#include <unistd.h>

#define FN(name) Java_com_yunos_tv_exdeviceservice_client_EXDeviceManager_##name

static JavaVM *vm;
static jobject manager;

static void onState(JNIEnv *env, jint state) {
    jclass cls = (*env)->GetObjectClass(env, manager);
    (*env)->CallVoidMethod(env, manager, (*env)->GetMethodID(env, cls, "onState", "(I)V"), state);
}

/* Reports MH_CONNECTED once the Java side has marked the manager as initing, as a service would. */
static void *reportConnected(void *unused) {
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    jclass cls = (*env)->GetObjectClass(env, manager);
    jfieldID initState = (*env)->GetFieldID(env, cls, "mInitState", "I");
    for (int i = 0; i < 5000 && (*env)->GetIntField(env, manager, initState) == 0; i++) {
        usleep(1000);
    }
    onState(env, 1);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static jboolean startConnect(JNIEnv *env, jobject self) {
    pthread_t thread;
    if (manager == NULL) {
        (*env)->GetJavaVM(env, &vm);
        manager = (*env)->NewGlobalRef(env, self);
    }
    if (pthread_create(&thread, NULL, reportConnected, NULL) != 0) {
        return JNI_FALSE;
    }
    pthread_detach(thread);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(connectServerNative)(JNIEnv *env, jobject self, jobject context,
        jstring board, jstring uuid, jstring osVersion) {
    return startConnect(env, self);
}

JNIEXPORT jboolean JNICALL FN(reconnectServerNative)(JNIEnv *env, jobject self) {
    return startConnect(env, self);
}

/* MH_NOCONNECT after deinit: the Java side reports the failure and goes back to STATE_NOT_INIT. */
JNIEXPORT jboolean JNICALL FN(disconnectServerNative)(JNIEnv *env, jobject self) {
    if (manager != NULL) {
        onState(env, 0);
    }
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(checkDeviceIdValidNative)(JNIEnv *env, jobject self, jint id) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL FN(getDeviceCountNative)(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL FN(getDeviceIdListNative)(JNIEnv *env, jobject self, jintArray ids) {
    return 0;
}

JNIEXPORT jint JNICALL FN(getHostDeviceIdNative)(JNIEnv *env, jobject self) {
    return -1;
}

JNIEXPORT jint JNICALL FN(getVersionCodeNative)(JNIEnv *env, jobject self) {
    return 1;
}

JNIEXPORT jstring JNICALL FN(getVersionNameNative)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jboolean JNICALL FN(isHostDeviceModeEnabledNative)(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(setEnableHostDeviceModeNative)(JNIEnv *env, jobject self, jboolean enable) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(setEnableSysEventModeNative)(JNIEnv *env, jobject self, jboolean enable) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(setExpectedDevicePropertyNative)(JNIEnv *env, jobject self, jboolean set,
        jlong features, jboolean enable) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(setHostDeviceIdNative)(JNIEnv *env, jobject self, jint id) {
    return JNI_FALSE;
}
