/* Stand-in for the game's native engine libSanGuoOL.so (the real engine is not rebuilt here).
 * It holds only the two native entry points the Java side declares and prints each call to
 * stderr (stdout would break surefire's channel), so a run shows what reached the engine. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_cn_Draremex_util_GameApp_SendImeText(JNIEnv *env, jclass c, jstring text) {
  const char *t = (*env)->GetStringUTFChars(env, text, 0);
  fprintf(stderr, "engine: SendImeText %s\n", t);
  fflush(stderr);
  (*env)->ReleaseStringUTFChars(env, text, t);
}

JNIEXPORT void JNICALL Java_cn_Draremex_zjs513_MainActivity_Send51LoginState(JNIEnv *env, jclass c,
    jstring func, jstring name, jlong id) {
  const char *f = (*env)->GetStringUTFChars(env, func, 0);
  const char *n = (*env)->GetStringUTFChars(env, name, 0);
  fprintf(stderr, "engine: Send51LoginState %s %s %lld\n", f, n, (long long) id);
  fflush(stderr);
  (*env)->ReleaseStringUTFChars(env, func, f);
  (*env)->ReleaseStringUTFChars(env, name, n);
}
