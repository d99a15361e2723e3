/*
 * Stand-in for ddiaglib, the native library through which BaseScheduler reaches
 * the platform's task scheduler. A task is recorded in a file named after the
 * task, <taskname>.task, in the folder named by the environment variable
 * DDIAG_TASK_DIR (default run): month, date, year, hour, minute, frequency,
 * batch path and file, and the argument the launcher is run with.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void task_file(JNIEnv *env, jstring taskname, char *path, size_t size)
{
	const char *folder = getenv("DDIAG_TASK_DIR");
	const char *name = (*env)->GetStringUTFChars(env, taskname, NULL);

	snprintf(path, size, "%s/%s.task", folder ? folder : "run", name);
	(*env)->ReleaseStringUTFChars(env, taskname, name);
}

JNIEXPORT jboolean JNICALL Java_com_selnenia_diagnostic_obj_scheduler_BaseScheduler_scheduleTask(
	JNIEnv *env, jobject self, jint month, jint date, jint year, jint hour, jint minute,
	jint frequency, jstring batchfile, jstring batchpath, jstring taskname, jstring runtimeargs)
{
	char path[4096];
	FILE *task;
	const char *file, *folder, *args;

	task_file(env, taskname, path, sizeof path);
	task = fopen(path, "w");
	if (task == NULL)
		return JNI_FALSE;

	file = (*env)->GetStringUTFChars(env, batchfile, NULL);
	folder = (*env)->GetStringUTFChars(env, batchpath, NULL);
	args = (*env)->GetStringUTFChars(env, runtimeargs, NULL);
	fprintf(task, "month=%d\ndate=%d\nyear=%d\nhour=%d\nminute=%d\nfrequency=%d\n"
		"batchpath=%s\nbatchfile=%s\nargument=%s\n",
		month, date, year, hour, minute, frequency, folder, file, args);
	(*env)->ReleaseStringUTFChars(env, batchfile, file);
	(*env)->ReleaseStringUTFChars(env, batchpath, folder);
	(*env)->ReleaseStringUTFChars(env, runtimeargs, args);

	return fclose(task) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_selnenia_diagnostic_obj_scheduler_BaseScheduler_deleteTask(
	JNIEnv *env, jobject self, jstring batchfile, jstring batchpath, jstring taskname)
{
	char path[4096];

	task_file(env, taskname, path, sizeof path);
	remove(path);
}

JNIEXPORT jboolean JNICALL Java_com_selnenia_diagnostic_obj_scheduler_BaseScheduler_isSchedulerSupported(
	JNIEnv *env, jobject self)
{
	return JNI_TRUE;
}
