/* Stand-in for the native game library: receives AppActivity's native callbacks and prints each with its arguments through System.out. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Prints one line through java.lang.System.out (stdout itself belongs to the JVM's test channel). */
static void say(JNIEnv *env, const char *fmt, ...) {
	va_list ap;
	va_start(ap, fmt);
	int n = vsnprintf(NULL, 0, fmt, ap);
	va_end(ap);
	char *line = malloc(n + 1);
	va_start(ap, fmt);
	vsnprintf(line, n + 1, fmt, ap);
	va_end(ap);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys, (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallVoidMethod(env, out, println, text);
	(*env)->DeleteLocalRef(env, text);
	free(line);
}

/* A Java string's text (modified UTF-8), copied; "null" for null. */
static char *text(JNIEnv *env, jstring s) {
	if (s == NULL) return strdup("null");
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

#define B(b) ((b) ? "true" : "false")
#define FN(name, ...) JNIEXPORT void JNICALL Java_com_dorderex_TinyOneTwoOne_AppActivity_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define CB_V(name) FN(name) { say(env, #name "()"); }
#define CB_I(name) FN(name, jint a) { say(env, #name "(%d)", a); }
#define CB_S(name) FN(name, jstring a) { char *s = text(env, a); say(env, #name "(%s)", s); free(s); }
#define CB_SS(name) FN(name, jstring a, jstring b) { char *s = text(env, a), *t = text(env, b); say(env, #name "(%s, %s)", s, t); free(s); free(t); }
#define CB_IZ(name) FN(name, jint a, jboolean b) { say(env, #name "(%d, %s)", a, B(b)); }
#define CB_IZS(name) FN(name, jint a, jboolean b, jstring c) { char *s = text(env, c); say(env, #name "(%d, %s, %s)", a, B(b), s); free(s); }
#define CB_IZZS(name) FN(name, jint a, jboolean b, jboolean c, jstring d) { char *s = text(env, d); say(env, #name "(%d, %s, %s, %s)", a, B(b), B(c), s); free(s); }
#define CB_IZSS(name) FN(name, jint a, jboolean b, jstring c, jstring d) { char *s = text(env, c), *t = text(env, d); say(env, #name "(%d, %s, %s, %s)", a, B(b), s, t); free(s); free(t); }
#define CB_IZSI(name) FN(name, jint a, jboolean b, jstring c, jint d) { char *s = text(env, c); say(env, #name "(%d, %s, %s, %d)", a, B(b), s, d); free(s); }
#define CB_ZZS(name) FN(name, jboolean a, jboolean b, jstring c) { char *s = text(env, c); say(env, #name "(%s, %s, %s)", B(a), B(b), s); free(s); }

CB_S(ADSEventBack)
CB_IZS(CAAsyncAcceptChallengeCallback)
CB_IZS(CAAsyncConsumeCreditCallback)
CB_IZS(CAAsyncDrawRankRewardCallback)
CB_IZS(CAAsyncGetADCallback)
CB_IZS(CAAsyncGetChallengeRecordCallback)
CB_IZS(CAAsyncGetChallengeRecordListCallback)
CB_IZS(CAAsyncGetRankingAwardCallback)
CB_IZZS(CAAsyncGetRankingBetterAwardCallback)
CB_IZS(CAAsyncGetRecommendGameListCallback)
CB_IZS(CAAsyncGetRecommendedTargetsCallback)
CB_IZS(CAAsyncGetRemoteTimeCallback)
CB_IZS(CAAsyncGetUserKVCallback)
CB_IZS(CAAsyncIntiveChallengeCallback)
CB_IZS(CAAsyncIsUsedFreeReviveCallback)
CB_IZSS(CAAsyncLoadURLImageCallback)
CB_IZS(CAAsyncMarkFreeReviveUsedCallback)
CB_IZS(CAAsyncOtherUserInfoCallBack)
CB_IZZS(CAAsyncRankListCallback)
CB_IZS(CAAsyncRefreshUserBriefCallback)
CB_IZS(CAAsyncSetUserKVCallback)
CB_IZSI(CAAsyncSubmitScoreCallback)
CB_IZS(CAAsyncTakeAwardsAndGetRankingListCallback)
CB_V(CAEventAcceptMission)
CB_I(CAEventCloseLBSByChallenge)
CB_V(CAEventCloseUserCenter)
CB_I(CAEventCreditChanged)
CB_S(CAEventDefaultPageAcceptedChallenge)
CB_S(CAEventDefaultPageInvitedChallenge)
CB_I(CAEventLoginStateChanged)
CB_SS(CAEventReceivePush)
CB_S(CAEventShakeFindUser)
CB_IZS(CAPurchaseBatchQueryCallback)
CB_IZS(CAPurchaseBuyCallback)
CB_IZS(CAPurchaseQueryCallback)
CB_IZ(CASharePictureCallback)
CB_IZ(CAShareToOneSocialCallback)
CB_IZ(CAShareToSocialResult)
CB_S(PurchaseQueryCallback)
CB_ZZS(PurchaseResult)
