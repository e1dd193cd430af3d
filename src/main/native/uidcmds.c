/*
 * uidcmds: the native side of com.jaltatia.spirit.agent.util.UIDCommands.
 * Gets and sets the real and effective user id of the agent's process, and looks a user id up
 * by user name, so that an agent started as root can run on as the CLI user.
 * Each call returns what the system call returns (-1 on failure); getUIDByName returns -1 when
 * the name is unknown.
 */
#include <jni.h>
#include <pwd.h>
#include <sys/types.h>
#include <unistd.h>

JNIEXPORT jint JNICALL
Java_com_jaltatia_spirit_agent_util_UIDCommands_setUID(JNIEnv *env, jclass cls, jint uid)
{
    return (jint) setuid((uid_t) uid);
}

JNIEXPORT jint JNICALL
Java_com_jaltatia_spirit_agent_util_UIDCommands_setEUID(JNIEnv *env, jclass cls, jint euid)
{
    return (jint) seteuid((uid_t) euid);
}

JNIEXPORT jint JNICALL
Java_com_jaltatia_spirit_agent_util_UIDCommands_getUID(JNIEnv *env, jclass cls)
{
    return (jint) getuid();
}

JNIEXPORT jint JNICALL
Java_com_jaltatia_spirit_agent_util_UIDCommands_getEUID(JNIEnv *env, jclass cls)
{
    return (jint) geteuid();
}

JNIEXPORT jint JNICALL
Java_com_jaltatia_spirit_agent_util_UIDCommands_getUIDByName(JNIEnv *env, jclass cls, jstring name)
{
    const char *cname;
    struct passwd *pw;
    jint uid = -1;

    if (name == NULL) {
        return -1;
    }
    cname = (*env)->GetStringUTFChars(env, name, NULL);
    if (cname == NULL) {
        return -1;
    }
    pw = getpwnam(cname);
    if (pw != NULL) {
        uid = (jint) pw->pw_uid;
    }
    (*env)->ReleaseStringUTFChars(env, name, cname);
    return uid;
}
