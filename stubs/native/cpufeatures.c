/*
 * Stand-in for the two native libraries that com.rentatix.rentatix.application.CpuFeatures loads
 * (gnustl_shared and rentatix_cpufeatures); the build compiles this file into both.
 * hasNeon answers for the machine it runs on. validateDataSignature always refuses: the licence
 * and bundle signature checks stay in force.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_rentatix_rentatix_application_CpuFeatures_hasNeon(JNIEnv *env, jclass cls)
{
#if defined(__aarch64__) || defined(__ARM_NEON) || defined(__ARM_NEON__)
	return JNI_TRUE;
#else
	return JNI_FALSE;
#endif
}

JNIEXPORT jboolean JNICALL
Java_com_rentatix_rentatix_application_CpuFeatures_validateDataSignature(JNIEnv *env, jclass cls,
		jbyteArray data, jbyteArray signature)
{
	return JNI_FALSE;
}
