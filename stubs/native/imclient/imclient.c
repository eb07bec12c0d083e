/* Stand-in for the IM client's native library libimclient.so (not served): written by gen.py.
 * Every native method of net.garroria.im forwards to the Java side
 * net.garroria.im.chat.adapter.ImNative.call(name, self, args), which keeps the client state. */
#include <jni.h>
#include <string.h>

static jobject dispatch(JNIEnv *env, const char *name, jobject self, jobjectArray args) {
    jclass backend = (*env)->FindClass(env, "net/garroria/im/chat/adapter/ImNative");
    if (backend == NULL) return NULL;
    jmethodID call = (*env)->GetStaticMethodID(env, backend, "call",
        "(Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
    if (call == NULL) return NULL;
    jstring jname = (*env)->NewStringUTF(env, name);
    jobject r = (*env)->CallStaticObjectMethod(env, backend, call, jname, self, args);
    (*env)->DeleteLocalRef(env, jname);
    (*env)->DeleteLocalRef(env, backend);
    return r;
}

static jobjectArray new_args(JNIEnv *env, int n) {
    jclass object = (*env)->FindClass(env, "java/lang/Object");
    jobjectArray a = (*env)->NewObjectArray(env, n, object, NULL);
    (*env)->DeleteLocalRef(env, object);
    return a;
}

static jobject box_Z(JNIEnv *env, jboolean v) {
    jclass c = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(Z)Ljava/lang/Boolean;");
    jobject r = (*env)->CallStaticObjectMethod(env, c, m, v);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jobject box_I(JNIEnv *env, jint v) {
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;");
    jobject r = (*env)->CallStaticObjectMethod(env, c, m, v);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jobject box_J(JNIEnv *env, jlong v) {
    jclass c = (*env)->FindClass(env, "java/lang/Long");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(J)Ljava/lang/Long;");
    jobject r = (*env)->CallStaticObjectMethod(env, c, m, v);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jobject box_D(JNIEnv *env, jdouble v) {
    jclass c = (*env)->FindClass(env, "java/lang/Double");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(D)Ljava/lang/Double;");
    jobject r = (*env)->CallStaticObjectMethod(env, c, m, v);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jobject box_F(JNIEnv *env, jfloat v) {
    jclass c = (*env)->FindClass(env, "java/lang/Float");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(F)Ljava/lang/Float;");
    jobject r = (*env)->CallStaticObjectMethod(env, c, m, v);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jboolean unbox_Z(JNIEnv *env, jobject o) {
    if (o == NULL || (*env)->ExceptionCheck(env)) return 0;
    jclass c = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID m = (*env)->GetMethodID(env, c, "booleanValue", "()Z");
    jboolean r = (*env)->CallBooleanMethod(env, o, m);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jint unbox_I(JNIEnv *env, jobject o) {
    if (o == NULL || (*env)->ExceptionCheck(env)) return 0;
    jclass c = (*env)->FindClass(env, "java/lang/Number");
    jmethodID m = (*env)->GetMethodID(env, c, "intValue", "()I");
    jint r = (*env)->CallIntMethod(env, o, m);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jlong unbox_J(JNIEnv *env, jobject o) {
    if (o == NULL || (*env)->ExceptionCheck(env)) return 0;
    jclass c = (*env)->FindClass(env, "java/lang/Number");
    jmethodID m = (*env)->GetMethodID(env, c, "longValue", "()J");
    jlong r = (*env)->CallLongMethod(env, o, m);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jdouble unbox_D(JNIEnv *env, jobject o) {
    if (o == NULL || (*env)->ExceptionCheck(env)) return 0;
    jclass c = (*env)->FindClass(env, "java/lang/Number");
    jmethodID m = (*env)->GetMethodID(env, c, "doubleValue", "()D");
    jdouble r = (*env)->CallDoubleMethod(env, o, m);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

static jfloat unbox_F(JNIEnv *env, jobject o) {
    if (o == NULL || (*env)->ExceptionCheck(env)) return 0;
    jclass c = (*env)->FindClass(env, "java/lang/Number");
    jmethodID m = (*env)->GetMethodID(env, c, "floatValue", "()F");
    jfloat r = (*env)->CallFloatMethod(env, o, m);
    (*env)->DeleteLocalRef(env, c);
    return r;
}

JNIEXPORT jarray JNICALL Java_net_garroria_im_secret_Secret_DecodeProcess(JNIEnv *env, jclass self, jstring a0, jstring a1, jstring a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    return (jarray) dispatch(env, "Secret.DecodeProcess", self, args);
}

JNIEXPORT jarray JNICALL Java_net_garroria_im_secret_Secret_GetSecInfo(JNIEnv *env, jclass self, jstring a0, jstring a1, jstring a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    return (jarray) dispatch(env, "Secret.GetSecInfo", self, args);
}

JNIEXPORT jarray JNICALL Java_net_garroria_im_secret_Secret_HashProcess(JNIEnv *env, jclass self, jstring a0, jstring a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    return (jarray) dispatch(env, "Secret.HashProcess", self, args);
}

JNIEXPORT jlong JNICALL Java_net_garroria_im_chat_GMMessage_createMsgId(JNIEnv *env, jclass self) {
    jobjectArray args = new_args(env, 0);
    return unbox_J(env, dispatch(env, "GMMessage.createMsgId", self, args));
}

JNIEXPORT jboolean JNICALL Java_net_garroria_im_chat_adapter_GMABase__1equals(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_Z(env, dispatch(env, "GMABase._equals", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMABase__1hashCode(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return unbox_I(env, dispatch(env, "GMABase._hashCode", self, args));
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeInit(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    dispatch(env, "GMAChatConfig.nativeInit", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetBid(JNIEnv *env, jobject self, jint a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetBid", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetAutoAcceptGroupInvitation(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetAutoAcceptGroupInvitation", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetAutoAcceptFriendInvitation(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetAutoAcceptFriendInvitation", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetChatroomOwnerLeaveAllowed(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetChatroomOwnerLeaveAllowed", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetDeleteMessagesWhenExitGroup(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetDeleteMessagesWhenExitGroup", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetDeleteMessagesWhenExitChatroom(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetDeleteMessagesWhenExitChatroom", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativesetAutoLogin(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativesetAutoLogin", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetEnableTestEnv(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetEnableTestEnv", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetLogLevel(JNIEnv *env, jobject self, jint a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetLogLevel", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetDocPath(JNIEnv *env, jobject self, jstring a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatConfig.nativeSetDocPath", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetUseEncypt(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetUseEncypt", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetRequireReadAck(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetRequireReadAck", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetEnableDeliveryAck(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetEnableDeliveryAck", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetSortMessageByServerTime(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativeSetSortMessageByServerTime", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativesetEnableConsoleLog(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    dispatch(env, "GMAChatConfig.nativesetEnableConsoleLog", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetSDKVersion(JNIEnv *env, jobject self, jstring a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatConfig.nativeSetSDKVersion", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetDeviceId(JNIEnv *env, jobject self, jstring a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatConfig.nativeSetDeviceId", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetSysName(JNIEnv *env, jobject self, jstring a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatConfig.nativeSetSysName", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetSysVersion(JNIEnv *env, jobject self, jstring a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatConfig.nativeSetSysVersion", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetClientVersion(JNIEnv *env, jobject self, jstring a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatConfig.nativeSetClientVersion", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetModel(JNIEnv *env, jobject self, jstring a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatConfig.nativeSetModel", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatConfig_nativeSetPackageName(JNIEnv *env, jobject self, jstring a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatConfig.nativeSetPackageName", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeInit(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    dispatch(env, "GMAChatManager.nativeInit", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeAddListener(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatManager.nativeAddListener", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeRemoveListener(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatManager.nativeRemoveListener", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeClearListeners(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    dispatch(env, "GMAChatManager.nativeClearListeners", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeGetConversation(JNIEnv *env, jobject self, jstring a0, jint a1, jboolean a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_Z(env, a2));
    return (jobject) dispatch(env, "GMAChatManager.nativeGetConversation", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeGetAllConversations(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return (jobject) dispatch(env, "GMAChatManager.nativeGetAllConversations", self, args);
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeDeleteConversation(JNIEnv *env, jobject self, jstring a0, jboolean a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, box_Z(env, a1));
    return unbox_I(env, dispatch(env, "GMAChatManager.nativeDeleteConversation", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeDeleteConversations(JNIEnv *env, jobject self, jarray a0, jboolean a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, box_Z(env, a1));
    return unbox_I(env, dispatch(env, "GMAChatManager.nativeDeleteConversations", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeSendMessage(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_I(env, dispatch(env, "GMAChatManager.nativeSendMessage", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeResendMessage(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_I(env, dispatch(env, "GMAChatManager.nativeResendMessage", self, args));
}

JNIEXPORT jlong JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeQueryMsgIdBySvrId(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return unbox_J(env, dispatch(env, "GMAChatManager.nativeQueryMsgIdBySvrId", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeDownloadAttachment(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_I(env, dispatch(env, "GMAChatManager.nativeDownloadAttachment", self, args));
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatManager_nativeSendReadAckForMessage(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatManager.nativeSendReadAckForMessage", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetChatroomSpecificationFromServerWithId(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetChatroomSpecificationFromServerWithId", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetChatroomInfoFromDB(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetChatroomInfoFromDB", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetChatroomMemberInfo(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetChatroomMemberInfo", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeInit(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    dispatch(env, "GMAChatRoomManager.nativeInit", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeSetListener(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAChatRoomManager.nativeSetListener", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeCreateChatroomWithSubject(JNIEnv *env, jobject self, jint a0, jstring a1, jobject a2, jdouble a3, jdouble a4, jstring a5, jobject a6, jint a7, jstring a8, jint a9, jstring a10) {
    jobjectArray args = new_args(env, 11);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, box_D(env, a3));
    (*env)->SetObjectArrayElement(env, args, 4, box_D(env, a4));
    (*env)->SetObjectArrayElement(env, args, 5, a5);
    (*env)->SetObjectArrayElement(env, args, 6, a6);
    (*env)->SetObjectArrayElement(env, args, 7, box_I(env, a7));
    (*env)->SetObjectArrayElement(env, args, 8, a8);
    (*env)->SetObjectArrayElement(env, args, 9, box_I(env, a9));
    (*env)->SetObjectArrayElement(env, args, 10, a10);
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeCreateChatroomWithSubject", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeDestroyChatroom(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeDestroyChatroom", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeInviteFriendJoinChatroom(JNIEnv *env, jobject self, jlong a0, jobject a1, jarray a2, jstring a3) {
    jobjectArray args = new_args(env, 4);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeInviteFriendJoinChatroom", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeJoinChatRoom(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jstring a3, jstring a4) {
    jobjectArray args = new_args(env, 5);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_D(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_D(env, a2));
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    (*env)->SetObjectArrayElement(env, args, 4, a4);
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeJoinChatRoom", self, args);
}

JNIEXPORT jboolean JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeIsInChatroom(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return unbox_Z(env, dispatch(env, "GMAChatRoomManager.nativeIsInChatroom", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeLeaveChatRoom(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeLeaveChatRoom", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeMuteMember(JNIEnv *env, jobject self, jlong a0, jlong a1, jint a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_I(env, a2));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeMuteMember", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeUnmuteMember(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeUnmuteMember", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetMuteListFromServerWithId(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_I(env, a2));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetMuteListFromServerWithId", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeAddAdmin(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeAddAdmin", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeRemoveAdmin(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeRemoveAdmin", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeRemoveMember(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeRemoveMember", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeBlockMember(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeBlockMember", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeUnblockMember(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeUnblockMember", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetBlacklistFromServerWithId(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_I(env, a2));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetBlacklistFromServerWithId", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeUpdateDescription(JNIEnv *env, jobject self, jlong a0, jstring a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeUpdateDescription", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeUpdateSubject(JNIEnv *env, jobject self, jlong a0, jstring a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeUpdateSubject", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeUpdateChatroomNicknameAndAvatar(JNIEnv *env, jobject self, jlong a0, jstring a1, jstring a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeUpdateChatroomNicknameAndAvatar", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeUpdateChatroomOwner(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeUpdateChatroomOwner", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetChatroomsFromServerWithPage(JNIEnv *env, jobject self, jint a0, jint a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetChatroomsFromServerWithPage", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetChatroomMemberListFromServerWithId(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_I(env, a2));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetChatroomMemberListFromServerWithId", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetChatroomMemberListFromDB(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetChatroomMemberListFromDB", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeUpdatePushService(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_Z(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeUpdatePushService", self, args);
}

JNIEXPORT jboolean JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeIsPushServiceEnable(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return unbox_Z(env, dispatch(env, "GMAChatRoomManager.nativeIsPushServiceEnable", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetPushServiceEnableFromServer(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetPushServiceEnableFromServer", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeSetForbidViewMainpage(JNIEnv *env, jobject self, jboolean a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeSetForbidViewMainpage", self, args);
}

JNIEXPORT jboolean JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeIsForbidenViewMainpage(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return unbox_Z(env, dispatch(env, "GMAChatRoomManager.nativeIsForbidenViewMainpage", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetForbidenViewMainpageFromServer(JNIEnv *env, jobject self, jlong a0, jlong a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetForbidenViewMainpageFromServer", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAChatRoomManager_nativeGetJoinedChatroomsFromServerWithPage(JNIEnv *env, jobject self, jint a0, jint a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    return (jobject) dispatch(env, "GMAChatRoomManager.nativeGetJoinedChatroomsFromServerWithPage", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeInit(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    dispatch(env, "GMAClient.nativeInit", self, args);
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeUinit(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return unbox_I(env, dispatch(env, "GMAClient.nativeUinit", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeLogin(JNIEnv *env, jobject self, jlong a0, jstring a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    return unbox_I(env, dispatch(env, "GMAClient.nativeLogin", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeLoginAnoymous(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return unbox_I(env, dispatch(env, "GMAClient.nativeLoginAnoymous", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeLogout(JNIEnv *env, jobject self, jboolean a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_Z(env, a0));
    return unbox_I(env, dispatch(env, "GMAClient.nativeLogout", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeUpdateGPSInfo(JNIEnv *env, jobject self, jint a0, jdouble a1, jdouble a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_D(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_D(env, a2));
    return (jobject) dispatch(env, "GMAClient.nativeUpdateGPSInfo", self, args);
}

JNIEXPORT jboolean JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeHasLogin(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return unbox_Z(env, dispatch(env, "GMAClient.nativeHasLogin", self, args));
}

JNIEXPORT jboolean JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeIsAnoymous(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return unbox_Z(env, dispatch(env, "GMAClient.nativeIsAnoymous", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeGetAnoymousUser(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return (jobject) dispatch(env, "GMAClient.nativeGetAnoymousUser", self, args);
}

JNIEXPORT jboolean JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeGetPushNotificationSwitch(JNIEnv *env, jobject self, jint a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    return unbox_Z(env, dispatch(env, "GMAClient.nativeGetPushNotificationSwitch", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeGetPushNotificationSwitchFromServer(JNIEnv *env, jobject self, jint a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    return (jobject) dispatch(env, "GMAClient.nativeGetPushNotificationSwitchFromServer", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAClient_nativeSetPushNotificationSwitchToServer(JNIEnv *env, jobject self, jint a0, jboolean a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_Z(env, a1));
    return (jobject) dispatch(env, "GMAClient.nativeSetPushNotificationSwitchToServer", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeInit(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    dispatch(env, "GMAContactManager.nativeInit", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeAddContact(JNIEnv *env, jobject self, jlong a0, jstring a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    return (jobject) dispatch(env, "GMAContactManager.nativeAddContact", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeAcceptInvitation(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAContactManager.nativeAcceptInvitation", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeDeclineInvitation(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAContactManager.nativeDeclineInvitation", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeDeleteContact(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_Z(env, a1));
    return (jobject) dispatch(env, "GMAContactManager.nativeDeleteContact", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeAddToDonotDisturbList(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAContactManager.nativeAddToDonotDisturbList", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeRemoveFromDonotDisturbList(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAContactManager.nativeRemoveFromDonotDisturbList", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeGetDonotDisturbListFromServer(JNIEnv *env, jobject self, jint a0, jint a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    return (jobject) dispatch(env, "GMAContactManager.nativeGetDonotDisturbListFromServer", self, args);
}

JNIEXPORT jboolean JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeIsDonotDisturb(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return unbox_Z(env, dispatch(env, "GMAContactManager.nativeIsDonotDisturb", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeAddToBlackList(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAContactManager.nativeAddToBlackList", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeRemoveFromBlackList(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAContactManager.nativeRemoveFromBlackList", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeGetBlackListFromServer(JNIEnv *env, jobject self, jint a0, jint a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    return (jobject) dispatch(env, "GMAContactManager.nativeGetBlackListFromServer", self, args);
}

JNIEXPORT jarray JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeGetBlackListFromDB(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return (jarray) dispatch(env, "GMAContactManager.nativeGetBlackListFromDB", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeGetContactsFromDB(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return (jobject) dispatch(env, "GMAContactManager.nativeGetContactsFromDB", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeGetContactsFromServer(JNIEnv *env, jobject self, jint a0, jint a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    return (jobject) dispatch(env, "GMAContactManager.nativeGetContactsFromServer", self, args);
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeInsertContact(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_I(env, dispatch(env, "GMAContactManager.nativeInsertContact", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeModifyRemark(JNIEnv *env, jobject self, jlong a0, jstring a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    return (jobject) dispatch(env, "GMAContactManager.nativeModifyRemark", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeModifyContactInfo(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return (jobject) dispatch(env, "GMAContactManager.nativeModifyContactInfo", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeGetContactInfo(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAContactManager.nativeGetContactInfo", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMAContactManager_nativeSetCallback(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMAContactManager.nativeSetCallback", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeLoadMessageWithId(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return (jobject) dispatch(env, "GMAConversation.nativeLoadMessageWithId", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeLoadMessagesStartFromId(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_I(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_I(env, a2));
    return (jobject) dispatch(env, "GMAConversation.nativeLoadMessagesStartFromId", self, args);
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeMarkAllMessagesAsRead(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return unbox_I(env, dispatch(env, "GMAConversation.nativeMarkAllMessagesAsRead", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeMarkMessageAsReadWithId(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return unbox_I(env, dispatch(env, "GMAConversation.nativeMarkMessageAsReadWithId", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeUpdateMessageChange(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_I(env, dispatch(env, "GMAConversation.nativeUpdateMessageChange", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeAppendMessage(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_I(env, dispatch(env, "GMAConversation.nativeAppendMessage", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeDeleteMessageWithId(JNIEnv *env, jobject self, jlong a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    return unbox_I(env, dispatch(env, "GMAConversation.nativeDeleteMessageWithId", self, args));
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeDeleteAllMessages(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return unbox_I(env, dispatch(env, "GMAConversation.nativeDeleteAllMessages", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeSearchMessagesWithType(JNIEnv *env, jobject self, jint a0, jlong a1, jint a2, jlong a3, jint a4) {
    jobjectArray args = new_args(env, 5);
    (*env)->SetObjectArrayElement(env, args, 0, box_I(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_I(env, a2));
    (*env)->SetObjectArrayElement(env, args, 3, box_J(env, a3));
    (*env)->SetObjectArrayElement(env, args, 4, box_I(env, a4));
    return (jobject) dispatch(env, "GMAConversation.nativeSearchMessagesWithType", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeSearchMessagesFrom(JNIEnv *env, jobject self, jlong a0, jlong a1, jint a2) {
    jobjectArray args = new_args(env, 3);
    (*env)->SetObjectArrayElement(env, args, 0, box_J(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_I(env, a2));
    return (jobject) dispatch(env, "GMAConversation.nativeSearchMessagesFrom", self, args);
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeSearchMessagesWithKeyword(JNIEnv *env, jobject self, jstring a0, jlong a1, jint a2, jlong a3, jint a4) {
    jobjectArray args = new_args(env, 5);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, box_J(env, a1));
    (*env)->SetObjectArrayElement(env, args, 2, box_I(env, a2));
    (*env)->SetObjectArrayElement(env, args, 3, box_J(env, a3));
    (*env)->SetObjectArrayElement(env, args, 4, box_I(env, a4));
    return (jobject) dispatch(env, "GMAConversation.nativeSearchMessagesWithKeyword", self, args);
}

JNIEXPORT jint JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeUpdateExt(JNIEnv *env, jobject self, jstring a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_I(env, dispatch(env, "GMAConversation.nativeUpdateExt", self, args));
}

JNIEXPORT jobject JNICALL Java_net_garroria_im_chat_adapter_GMAConversation_nativeLastReceivedMessage(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    return (jobject) dispatch(env, "GMAConversation.nativeLastReceivedMessage", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMARHttpCallback_nativeInit__(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    dispatch(env, "GMARHttpCallback.nativeInit", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMARHttpCallback_nativeInit__Lnet_garroria_im_chat_adapter_GMARHttpCallback_2(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = new_args(env, 1);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, "GMARHttpCallback.nativeInit", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMARHttpCallback_native_1onProgress(JNIEnv *env, jobject self, jdouble a0, jdouble a1) {
    jobjectArray args = new_args(env, 2);
    (*env)->SetObjectArrayElement(env, args, 0, box_D(env, a0));
    (*env)->SetObjectArrayElement(env, args, 1, box_D(env, a1));
    dispatch(env, "GMARHttpCallback.native_onProgress", self, args);
}

JNIEXPORT void JNICALL Java_net_garroria_im_chat_adapter_GMARHttpCallback_nativeFinalize(JNIEnv *env, jobject self) {
    jobjectArray args = new_args(env, 0);
    dispatch(env, "GMARHttpCallback.nativeFinalize", self, args);
}

