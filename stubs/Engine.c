/* Stand-in for the native engine: it draws nothing and logs each call to engine.log in the data folder */
#include <jni.h>
#include <stdio.h>

#define ENGINE(Type, Name, ...) JNIEXPORT Type JNICALL Java_com_renvabex_SO_EngineInterface_##Name(JNIEnv *Env, jclass Class, ##__VA_ARGS__)
#define WRITE(...) if (Log) { fprintf(Log, __VA_ARGS__); fflush(Log); }
#define ON_INSTANCE(Name) ENGINE(void, Name, jint InstanceID) { WRITE(#Name " %d\n", InstanceID) }
#define ASK_INSTANCE(Name) ENGINE(jint, Name, jint InstanceID) { WRITE(#Name " %d\n", InstanceID) return 0; }

static FILE *Log;
static int Instances;

ENGINE(void, SetupEnviro, jstring ApkPath, jstring DataPath, jint APILevel, jobject Activity) {
	const char *Data = (*Env)->GetStringUTFChars(Env, DataPath, 0);
	char Path[4096];

	snprintf(Path, sizeof(Path), "%s/engine.log", Data);
	if (Log) fclose(Log);
	Log = fopen(Path, "a");
	WRITE("SetupEnviro %s %d\n", Data, APILevel)
	(*Env)->ReleaseStringUTFChars(Env, DataPath, Data);
}

ENGINE(jint, Init, jstring ApkPath, jstring DataPath, jint Width, jint Height, jint Density, jint DeviceType, jint IPToSend) {
	WRITE("Init %d %dx%d %d\n", ++Instances, Width, Height, Density)
	return Instances;
}

ENGINE(void, Resize, jint InstanceID, jint Width, jint Height) {
	WRITE("Resize %d %dx%d\n", InstanceID, Width, Height)
}

ON_INSTANCE(ContextLost)
ON_INSTANCE(ContextRecreate)
ON_INSTANCE(Pause)
ON_INSTANCE(Resume)
ON_INSTANCE(Deinit)

ENGINE(void, OnLowMemory) {
	WRITE("OnLowMemory\n")
}

ENGINE(void, Touch, jlong TimeEvent, jint Event, jint ID, jint Count, jlong Touches, jint DummyEvent) {
	WRITE("Touch %d %d %d %llx\n", Event, ID, Count, (long long) Touches)
}

ENGINE(void, Key, jint InstanceID, jint Event, jint KeyCode, jint MetaState, jint DummyKeyCode2) {
	WRITE("Key %d %d %d %d\n", InstanceID, Event, KeyCode, MetaState)
}

ASK_INSTANCE(Step)
ASK_INSTANCE(BackButton)
