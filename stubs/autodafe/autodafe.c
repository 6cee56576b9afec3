/*
 * Stand-in for the native library "autodafe", which is not shipped with the sources. It binds the
 * native methods of com.belromex.iptools.Autodafe that the app calls, and nothing more:
 *   instance() - the running App, read from App's private static field "context";
 *   debug()    - the certificate digest the library vouches for: empty here, so no signature
 *                matches it (AppStateChecker.isSecondaryValid stays false);
 *   patch()    - the patch level: 0;
 *   isDebug()  - false: this is not a debug build.
 * None of these answers passes the app's integrity check.
 */
#include <jni.h>

static jobject JNICALL autodafe_instance(JNIEnv *env, jclass clazz) {
    (void) clazz;
    jclass app = (*env)->FindClass(env, "com/belromex/iptools/App");
    if (app == NULL) {
        return NULL;
    }
    jfieldID field = (*env)->GetStaticFieldID(env, app, "context", "Lcom/belromex/iptools/App;");
    if (field == NULL) {
        return NULL;
    }
    return (*env)->GetStaticObjectField(env, app, field);
}

static jstring JNICALL autodafe_debug(JNIEnv *env, jclass clazz) {
    (void) clazz;
    return (*env)->NewStringUTF(env, "");
}

static jint JNICALL autodafe_patch(JNIEnv *env, jclass clazz) {
    (void) env;
    (void) clazz;
    return 0;
}

static jboolean JNICALL autodafe_isDebug(JNIEnv *env, jclass clazz) {
    (void) env;
    (void) clazz;
    return JNI_FALSE;
}

static const JNINativeMethod METHODS[] = {
    {"instance", "()Lcom/belromex/iptools/App;", (void *) autodafe_instance},
    {"debug", "()Ljava/lang/String;", (void *) autodafe_debug},
    {"patch", "()I", (void *) autodafe_patch},
    {"isDebug", "()Z", (void *) autodafe_isDebug},
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass autodafe = (*env)->FindClass(env, "com/belromex/iptools/Autodafe");
    if (autodafe == NULL) {
        return JNI_ERR;
    }
    if ((*env)->RegisterNatives(env, autodafe, METHODS, sizeof(METHODS) / sizeof(METHODS[0])) != 0) {
        return JNI_ERR;
    }
    return JNI_VERSION_1_6;
}
