/*
 * Stand-in for the native "ktv-lib" KTV engine behind com.elveza.tuya2.modules.audio.KtvApi
 * (loaded by System.loadLibrary("ktv-lib")). The real engine is a closed binary.
 *
 * What it does, in plain portable C (x86 and Arm alike):
 * - keeps the engine state KtvApi sets and reads back (format, switches, volumes, vocal delay,
 *   effect units and their values, record / mix-preview / play states, record progress);
 * - records: there is no microphone here, so a take is silence. Between start and stop it counts
 *   the time spent recording (pauses excluded) and hands that many silent samples to
 *   readOriRecordData / readProcessedRecordData; on stop it writes the take to the path it was
 *   given as a 16-bit PCM WAV file exactly as long as the time recorded, then reports progress 1;
 * - mixes: reads the recorded WAV, shifts it by the vocal delay, scales it by the record volume,
 *   adds the accompaniment scaled by its volume when that is a 16-bit PCM WAV of the same rate
 *   (other formats are not decoded and are left out), and writes the mix as a WAV of the recorded
 *   length; progress rises to exactly 1 when the file is complete, which is what KtvApi polls for.
 * KtvApi calls nothing back from here: it polls readOriRecordData, readProcessedRecordData and
 * readRecordProgress on its handler thread and turns those into its own callbacks.
 * Time is taken from android.os.SystemClock.uptimeMillis(), the clock the app's timers use, so the
 * length written matches the seconds the recording screen shows.
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define FX_UNITS 9
#define FX_VALUES 15
#define MAX_PATH_LEN 4096
#define CHUNK_FRAMES 1024

typedef struct {
	FILE *file;
	int channels;
	int rate;
	long data_offset;
	int64_t frames;
} wav_in;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static struct {
	int channels;
	int rate;
	int debug;
	int agc, ec, ns, mixer, realtime_play, accompaniment_on;
	float record_volume;
	float accompaniment_volume;
	int delay_ms;
	int fx_added[FX_UNITS];
	int fx_enabled[FX_UNITS];
	int fx_value[FX_UNITS][FX_VALUES];
	float eq_gains[3];

	int record_state; /* 0 stopped, 1 recording, 2 paused */
	FILE *record_file;
	char record_path[MAX_PATH_LEN];
	char record_accompaniment[MAX_PATH_LEN];
	int64_t record_span_start_ms;
	int64_t record_done_ms;
	int64_t ori_frames_read;
	int64_t processed_frames_read;
	float progress;
	int cancel_mix;

	int preview_state; /* 0 stopped, 1 playing, 2 paused */
	double preview_pos_ms;
	int64_t preview_span_start_ms;

	int play_state; /* 0 stopped, 1 playing, 2 paused */
	double play_pos;
} engine = { .channels = 2, .rate = 44100, .record_volume = 1.0f, .accompaniment_volume = 1.0f };

static jclass clock_class;
static jmethodID clock_uptime;

static int64_t now_ms(JNIEnv *env)
{
	if (clock_class != NULL && clock_uptime != NULL) {
		jlong t = (*env)->CallStaticLongMethod(env, clock_class, clock_uptime);
		if (!(*env)->ExceptionCheck(env)) return (int64_t) t;
		(*env)->ExceptionClear(env);
	}
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (int64_t) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static void find_clock(JNIEnv *env)
{
	if (clock_class != NULL) {
		(*env)->DeleteGlobalRef(env, clock_class);
		clock_class = NULL;
		clock_uptime = NULL;
	}
	jclass local = (*env)->FindClass(env, "android/os/SystemClock");
	if (local == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	clock_uptime = (*env)->GetStaticMethodID(env, local, "uptimeMillis", "()J");
	if (clock_uptime == NULL) {
		(*env)->ExceptionClear(env);
	} else {
		clock_class = (jclass) (*env)->NewGlobalRef(env, local);
	}
	(*env)->DeleteLocalRef(env, local);
}

static void debug_log(const char *what, const char *path)
{
	if (engine.debug) fprintf(stderr, "ktv-lib: %s %s\n", what, path ? path : "");
}

static void get_path(JNIEnv *env, jstring s, char *out)
{
	out[0] = '\0';
	if (s == NULL) return;
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	if (chars == NULL) return;
	strncpy(out, chars, MAX_PATH_LEN - 1);
	out[MAX_PATH_LEN - 1] = '\0';
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

static void put_u16(unsigned char *p, unsigned v) { p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; }
static void put_u32(unsigned char *p, uint32_t v) { put_u16(p, v & 0xffff); put_u16(p + 2, v >> 16); }
static unsigned get_u16(const unsigned char *p) { return p[0] | (p[1] << 8); }
static uint32_t get_u32(const unsigned char *p) { return get_u16(p) | ((uint32_t) get_u16(p + 2) << 16); }

/* Writes (or rewrites) the 44-byte header of a 16-bit PCM WAV file holding `frames` frames. */
static int write_wav_header(FILE *f, int channels, int rate, int64_t frames)
{
	unsigned char h[44];
	uint32_t data_bytes = (uint32_t) (frames * channels * 2);
	memcpy(h, "RIFF", 4);
	put_u32(h + 4, 36 + data_bytes);
	memcpy(h + 8, "WAVEfmt ", 8);
	put_u32(h + 16, 16);
	put_u16(h + 20, 1);
	put_u16(h + 22, channels);
	put_u32(h + 24, rate);
	put_u32(h + 28, rate * channels * 2);
	put_u16(h + 32, channels * 2);
	put_u16(h + 34, 16);
	memcpy(h + 36, "data", 4);
	put_u32(h + 40, data_bytes);
	if (fseek(f, 0, SEEK_SET) != 0) return -1;
	return fwrite(h, 1, 44, f) == 44 ? 0 : -1;
}

static int write_samples(FILE *f, const int16_t *s, int count)
{
	unsigned char buf[CHUNK_FRAMES * 2 * 2];
	int i;
	for (i = 0; i < count; i++) put_u16(buf + 2 * i, (uint16_t) s[i]);
	return fwrite(buf, 2, count, f) == (size_t) count ? 0 : -1;
}

/* Opens a 16-bit PCM WAV file and finds its data. Returns 0 on success. */
static int open_wav(const char *path, wav_in *w)
{
	unsigned char h[12], c[8], fmt[16];
	int have_fmt = 0;
	memset(w, 0, sizeof(*w));
	if (path == NULL || path[0] == '\0') return -1;
	w->file = fopen(path, "rb");
	if (w->file == NULL) return -1;
	if (fread(h, 1, 12, w->file) != 12 || memcmp(h, "RIFF", 4) != 0 || memcmp(h + 8, "WAVE", 4) != 0)
		goto fail;
	while (fread(c, 1, 8, w->file) == 8) {
		uint32_t size = get_u32(c + 4);
		if (memcmp(c, "fmt ", 4) == 0 && size >= 16) {
			if (fread(fmt, 1, 16, w->file) != 16) goto fail;
			unsigned tag = get_u16(fmt);
			if ((tag != 1 && tag != 0xfffe) || get_u16(fmt + 14) != 16) goto fail;
			w->channels = get_u16(fmt + 2);
			w->rate = (int) get_u32(fmt + 4);
			if (w->channels < 1 || w->rate <= 0) goto fail;
			have_fmt = 1;
			if (fseek(w->file, (long) (size - 16 + (size & 1)), SEEK_CUR) != 0) goto fail;
		} else if (memcmp(c, "data", 4) == 0) {
			if (!have_fmt) goto fail;
			w->data_offset = ftell(w->file);
			fseek(w->file, 0, SEEK_END);
			long avail = ftell(w->file) - w->data_offset;
			if (size > (uint32_t) avail) size = (uint32_t) avail; /* unfinished or streamed files */
			w->frames = size / (2 * w->channels);
			fseek(w->file, w->data_offset, SEEK_SET);
			return 0;
		} else if (fseek(w->file, (long) (size + (size & 1)), SEEK_CUR) != 0) {
			goto fail;
		}
	}
fail:
	fclose(w->file);
	w->file = NULL;
	return -1;
}

/* Reads up to `frames` frames of `w` into `out` as `channels` channels (mono is spread, extra channels dropped). */
static int64_t read_frames(wav_in *w, int64_t frames, int channels, int16_t *out)
{
	unsigned char buf[CHUNK_FRAMES * 8 * 2];
	int fc = w->channels > 8 ? 8 : w->channels;
	int64_t got;
	if (w->channels > 8) return 0;
	got = (int64_t) fread(buf, 2 * w->channels, (size_t) frames, w->file);
	for (int64_t i = 0; i < got; i++) {
		const unsigned char *p = buf + i * 2 * fc;
		int16_t l = (int16_t) get_u16(p);
		int16_t r = fc > 1 ? (int16_t) get_u16(p + 2) : l;
		if (channels == 1) out[i] = (int16_t) (((int) l + r) / 2);
		else { out[2 * i] = l; out[2 * i + 1] = r; }
	}
	return got;
}

static int64_t recorded_ms(int64_t now)
{
	int64_t ms = engine.record_done_ms;
	if (engine.record_state == 1) ms += now - engine.record_span_start_ms;
	return ms;
}

/* Writes the silent take of the recorded length and closes it. Caller holds the lock. */
static int finish_record(int64_t now)
{
	int16_t zeros[CHUNK_FRAMES * 2];
	int64_t frames = recorded_ms(now) * engine.rate / 1000;
	int64_t left = frames;
	int ret = 0;
	if (engine.record_file == NULL) return -1;
	memset(zeros, 0, sizeof(zeros));
	if (fseek(engine.record_file, 44, SEEK_SET) != 0) ret = -1;
	while (ret == 0 && left > 0) {
		int n = left > CHUNK_FRAMES ? CHUNK_FRAMES : (int) left;
		ret = write_samples(engine.record_file, zeros, n * engine.channels);
		left -= n;
	}
	if (ret == 0) ret = write_wav_header(engine.record_file, engine.channels, engine.rate, frames);
	if (fclose(engine.record_file) != 0) ret = -1;
	engine.record_file = NULL;
	engine.record_state = 0;
	engine.progress = 1.0f;
	debug_log("record written", engine.record_path);
	return ret;
}

static jint start_record(JNIEnv *env, jstring record, jstring accompaniment)
{
	char path[MAX_PATH_LEN];
	int64_t now = now_ms(env);
	get_path(env, record, path);
	pthread_mutex_lock(&lock);
	if (engine.record_file != NULL) finish_record(now);
	FILE *f = path[0] ? fopen(path, "w+b") : NULL;
	if (f == NULL || write_wav_header(f, engine.channels, engine.rate, 0) != 0) {
		if (f != NULL) fclose(f);
		pthread_mutex_unlock(&lock);
		return -1;
	}
	engine.record_file = f;
	strcpy(engine.record_path, path);
	get_path(env, accompaniment, engine.record_accompaniment);
	engine.record_state = 1;
	engine.record_span_start_ms = now;
	engine.record_done_ms = 0;
	engine.ori_frames_read = 0;
	engine.processed_frames_read = 0;
	engine.progress = 0.0f;
	debug_log("record started", path);
	pthread_mutex_unlock(&lock);
	return 0;
}

/* Hands out the silent samples captured since the last read of this stream. */
static jint read_record(JNIEnv *env, jfloatArray data, jint len, int64_t *frames_read)
{
	static const jfloat zeros[CHUNK_FRAMES * 2];
	int64_t now = now_ms(env);
	jint total = 0;
	jsize cap = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
	if (len > cap) len = cap;
	pthread_mutex_lock(&lock);
	if (engine.record_state == 1 && len > 0) {
		int64_t avail = recorded_ms(now) * engine.rate / 1000 - *frames_read;
		int64_t frames = len / engine.channels;
		if (frames > avail) frames = avail;
		if (frames < 0) frames = 0;
		*frames_read += frames;
		total = (jint) (frames * engine.channels);
	}
	pthread_mutex_unlock(&lock);
	for (jint done = 0; done < total; ) {
		jint n = total - done > CHUNK_FRAMES * 2 ? CHUNK_FRAMES * 2 : total - done;
		(*env)->SetFloatArrayRegion(env, data, done, n, zeros);
		done += n;
	}
	return total;
}

static int16_t clamp16(float v)
{
	if (v > 32767.0f) return 32767;
	if (v < -32768.0f) return -32768;
	return (int16_t) v;
}

static jint mix(JNIEnv *env, jstring record, jstring accompaniment, jstring out)
{
	char rec_path[MAX_PATH_LEN], acc_path[MAX_PATH_LEN], out_path[MAX_PATH_LEN];
	int16_t vocal[CHUNK_FRAMES * 2], acc[CHUNK_FRAMES * 2], mixed[CHUNK_FRAMES * 2];
	wav_in v, a;
	int have_acc = 0, ret = 0;
	float vol_rec, vol_acc;
	int64_t delay, pos = 0, vocal_pos;

	get_path(env, record, rec_path);
	get_path(env, accompaniment, acc_path);
	get_path(env, out, out_path);
	pthread_mutex_lock(&lock);
	engine.progress = 0.0f;
	engine.cancel_mix = 0;
	vol_rec = engine.record_volume;
	vol_acc = engine.accompaniment_volume;
	delay = engine.delay_ms;
	pthread_mutex_unlock(&lock);

	if (open_wav(rec_path, &v) != 0) return -1;
	int channels = v.channels >= 2 ? 2 : 1;
	if (strcmp(acc_path, "null") != 0 && open_wav(acc_path, &a) == 0) {
		if (a.rate == v.rate) have_acc = 1;
		else fclose(a.file);
	}
	FILE *f = out_path[0] ? fopen(out_path, "wb") : NULL;
	if (f == NULL || write_wav_header(f, channels, v.rate, v.frames) != 0) {
		if (f != NULL) fclose(f);
		fclose(v.file);
		if (have_acc) fclose(a.file);
		return -1;
	}
	delay = delay * v.rate / 1000; /* positive: the voice comes later */
	vocal_pos = -delay;
	if (vocal_pos > 0) fseek(v.file, v.data_offset + (long) (vocal_pos * 2 * v.channels), SEEK_SET);

	while (ret == 0 && pos < v.frames) {
		int n = v.frames - pos > CHUNK_FRAMES ? CHUNK_FRAMES : (int) (v.frames - pos);
		memset(vocal, 0, sizeof(vocal));
		memset(acc, 0, sizeof(acc));
		/* voice frames for output positions pos..pos+n come from vocal_pos.. (silence outside the take) */
		int lead = vocal_pos < 0 ? (int) (-vocal_pos < n ? -vocal_pos : n) : 0;
		if (n - lead > 0 && vocal_pos + lead < v.frames)
			read_frames(&v, n - lead, channels, vocal + lead * channels);
		vocal_pos += n;
		if (have_acc) read_frames(&a, n, channels, acc);
		for (int i = 0; i < n * channels; i++)
			mixed[i] = clamp16(vocal[i] * vol_rec + acc[i] * vol_acc);
		ret = write_samples(f, mixed, n * channels);
		pos += n;
		pthread_mutex_lock(&lock);
		if (engine.cancel_mix) ret = -1;
		else engine.progress = pos < v.frames ? (float) pos / (float) v.frames : engine.progress;
		pthread_mutex_unlock(&lock);
	}
	if (fclose(f) != 0) ret = -1;
	fclose(v.file);
	if (have_acc) fclose(a.file);
	if (ret != 0) {
		remove(out_path);
		return -1;
	}
	pthread_mutex_lock(&lock);
	engine.progress = 1.0f;
	pthread_mutex_unlock(&lock);
	debug_log("mix written", out_path);
	return 0;
}

static jint start_preview(JNIEnv *env, jstring record)
{
	char path[MAX_PATH_LEN];
	wav_in w;
	get_path(env, record, path);
	if (open_wav(path, &w) != 0) return -1;
	fclose(w.file);
	int64_t now = now_ms(env);
	pthread_mutex_lock(&lock);
	engine.preview_state = 1;
	engine.preview_pos_ms = 0;
	engine.preview_span_start_ms = now;
	pthread_mutex_unlock(&lock);
	return 0;
}

static int set_int(int *field, int value)
{
	pthread_mutex_lock(&lock);
	*field = value;
	pthread_mutex_unlock(&lock);
	return 0;
}

static int set_fx_flag(int *flags, int unit, int value)
{
	if (unit < 0 || unit >= FX_UNITS) return -1;
	return set_int(&flags[unit], value);
}

#define KTV(ret, name) JNIEXPORT ret JNICALL Java_com_elveza_tuya2_modules_audio_KtvApi_##name

KTV(jint, createApi)(JNIEnv *env, jobject thiz, jint channel_num, jint sample_rate, jint sample_format, jboolean debug)
{
	find_clock(env);
	pthread_mutex_lock(&lock);
	/* 16-bit PCM is always written; a channel count or rate out of range falls back to 2 / 44100 */
	engine.channels = channel_num == 1 || channel_num == 2 ? channel_num : 2;
	engine.rate = sample_rate >= 8000 && sample_rate <= 192000 ? sample_rate : 44100;
	engine.debug = debug ? 1 : 0;
	engine.record_state = 0;
	engine.preview_state = 0;
	engine.play_state = 0;
	engine.progress = 0.0f;
	pthread_mutex_unlock(&lock);
	if (engine.debug) fprintf(stderr, "ktv-lib: created, %d channels at %d Hz (format %d)\n", engine.channels, engine.rate, sample_format);
	return 0;
}

KTV(jint, releaseApi)(JNIEnv *env, jobject thiz)
{
	int64_t now = now_ms(env);
	pthread_mutex_lock(&lock);
	if (engine.record_file != NULL) finish_record(now);
	engine.preview_state = 0;
	engine.play_state = 0;
	pthread_mutex_unlock(&lock);
	return 0;
}

KTV(jint, readOriRecordData)(JNIEnv *env, jobject thiz, jfloatArray data, jint len)
{
	return read_record(env, data, len, &engine.ori_frames_read);
}

KTV(jint, readProcessedRecordData)(JNIEnv *env, jobject thiz, jfloatArray data, jint len)
{
	return read_record(env, data, len, &engine.processed_frames_read);
}

KTV(jfloat, readRecordProgress)(JNIEnv *env, jobject thiz)
{
	pthread_mutex_lock(&lock);
	float p = engine.progress;
	pthread_mutex_unlock(&lock);
	return p;
}

KTV(void, nativeSetFixRecordDelay)(JNIEnv *env, jobject thiz, jint delay_ms) { set_int(&engine.delay_ms, delay_ms); }
KTV(jint, setAgcStatus)(JNIEnv *env, jobject thiz, jboolean on) { return set_int(&engine.agc, on ? 1 : 0); }
KTV(jint, setECStatus)(JNIEnv *env, jobject thiz, jboolean on) { return set_int(&engine.ec, on ? 1 : 0); }
KTV(jint, setNSStatus)(JNIEnv *env, jobject thiz, jboolean on) { return set_int(&engine.ns, on ? 1 : 0); }
KTV(jint, nativeSetMixerStatus)(JNIEnv *env, jobject thiz, jboolean on) { return set_int(&engine.mixer, on ? 1 : 0); }
KTV(jint, nativeSetRealtimePlay)(JNIEnv *env, jobject thiz, jboolean on) { return set_int(&engine.realtime_play, on ? 1 : 0); }
KTV(jint, nativeSetAccompanimentStatus)(JNIEnv *env, jobject thiz, jboolean on) { return set_int(&engine.accompaniment_on, on ? 1 : 0); }

KTV(jint, nativeSetAccompanimentMixVolume)(JNIEnv *env, jobject thiz, jfloat volume)
{
	pthread_mutex_lock(&lock);
	engine.accompaniment_volume = volume;
	pthread_mutex_unlock(&lock);
	return 0;
}

KTV(jint, nativeSetRecordMixVolume)(JNIEnv *env, jobject thiz, jfloat volume)
{
	pthread_mutex_lock(&lock);
	engine.record_volume = volume;
	pthread_mutex_unlock(&lock);
	return 0;
}

/* KtvApi passes (unit, value id, value, position). */
KTV(jint, setFxValue)(JNIEnv *env, jobject thiz, jint unit, jint value_id, jint value, jint position)
{
	if (unit < 0 || unit >= FX_UNITS || value_id < 0 || value_id >= FX_VALUES) return -1;
	return set_int(&engine.fx_value[unit][value_id], value);
}

KTV(jint, addFilterFXUnit)(JNIEnv *env, jobject thiz, jint player, jint position, jint value_id) { return set_fx_flag(engine.fx_added, 0, 1); }
KTV(jint, addReverbFXUnit)(JNIEnv *env, jobject thiz, jint player, jint position) { return set_fx_flag(engine.fx_added, 1, 1); }
KTV(jint, addFlangerFXUnit)(JNIEnv *env, jobject thiz, jint player, jint position) { return set_fx_flag(engine.fx_added, 2, 1); }
KTV(jint, add3BandEQFXUnit)(JNIEnv *env, jobject thiz, jint player, jint position) { return set_fx_flag(engine.fx_added, 3, 1); }
KTV(jint, addGateFXUnit)(JNIEnv *env, jobject thiz, jint player, jint position) { return set_fx_flag(engine.fx_added, 4, 1); }
KTV(jint, addRollFXUnit)(JNIEnv *env, jobject thiz, jint player, jint position) { return set_fx_flag(engine.fx_added, 5, 1); }
KTV(jint, addEchoFXUnit)(JNIEnv *env, jobject thiz, jint player, jint position) { return set_fx_flag(engine.fx_added, 6, 1); }
KTV(jint, addWooshFXUnit)(JNIEnv *env, jobject thiz, jint player, jint position) { return set_fx_flag(engine.fx_added, 7, 1); }

/* KtvApi passes the unit (FX_TYPE_*) first. */
KTV(jint, removeFXUnit)(JNIEnv *env, jobject thiz, jint unit, jint position)
{
	if (set_fx_flag(engine.fx_added, unit, 0) != 0) return -1;
	return set_fx_flag(engine.fx_enabled, unit, 0);
}

KTV(jint, enableFXUnit)(JNIEnv *env, jobject thiz, jint unit, jint position) { return set_fx_flag(engine.fx_enabled, unit, 1); }
KTV(jint, disableFXUnit)(JNIEnv *env, jobject thiz, jint unit, jint position) { return set_fx_flag(engine.fx_enabled, unit, 0); }

KTV(jint, update3BandEQFXUnit)(JNIEnv *env, jobject thiz, jint player, jfloatArray gains, jint b)
{
	jfloat g[3];
	jsize n = gains == NULL ? 0 : (*env)->GetArrayLength(env, gains);
	if (n > 3) n = 3;
	if (n > 0) (*env)->GetFloatArrayRegion(env, gains, 0, n, g);
	pthread_mutex_lock(&lock);
	for (jsize i = 0; i < n; i++) engine.eq_gains[i] = g[i];
	pthread_mutex_unlock(&lock);
	return 0;
}

KTV(jint, nativeStartRecord)(JNIEnv *env, jobject thiz, jstring record, jstring accompaniment)
{
	return start_record(env, record, accompaniment);
}

KTV(jint, nativeStartRecordWithoutMusic)(JNIEnv *env, jobject thiz, jstring record)
{
	return start_record(env, record, NULL);
}

KTV(jint, nativePauseRecord)(JNIEnv *env, jobject thiz)
{
	int64_t now = now_ms(env);
	int ret = -1;
	pthread_mutex_lock(&lock);
	if (engine.record_state == 1) {
		engine.record_done_ms += now - engine.record_span_start_ms;
		engine.record_state = 2;
		ret = 0;
	}
	pthread_mutex_unlock(&lock);
	return ret;
}

KTV(jint, nativeResumeRecord)(JNIEnv *env, jobject thiz)
{
	int64_t now = now_ms(env);
	int ret = -1;
	pthread_mutex_lock(&lock);
	if (engine.record_state == 2) {
		engine.record_span_start_ms = now;
		engine.record_state = 1;
		ret = 0;
	}
	pthread_mutex_unlock(&lock);
	return ret;
}

KTV(jint, nativeStopRecord)(JNIEnv *env, jobject thiz)
{
	int64_t now = now_ms(env);
	pthread_mutex_lock(&lock);
	int ret = finish_record(now);
	pthread_mutex_unlock(&lock);
	return ret;
}

KTV(jint, nativeStartMix)(JNIEnv *env, jobject thiz, jstring record, jstring accompaniment, jstring out)
{
	return mix(env, record, accompaniment, out);
}

KTV(jint, nativeStartMixWithoutMusic)(JNIEnv *env, jobject thiz, jstring record, jstring out)
{
	return mix(env, record, NULL, out);
}

KTV(jint, nativeCancelMix)(JNIEnv *env, jobject thiz) { return set_int(&engine.cancel_mix, 1); }

KTV(jint, nativeStartMixPreview)(JNIEnv *env, jobject thiz, jstring record, jstring accompaniment, jstring out)
{
	return start_preview(env, record);
}

KTV(jint, nativeStartMixPreviewWithoutMusic)(JNIEnv *env, jobject thiz, jstring record, jstring out)
{
	return start_preview(env, record);
}

KTV(jint, nativePauseMixPreview)(JNIEnv *env, jobject thiz)
{
	int64_t now = now_ms(env);
	int ret = -1;
	pthread_mutex_lock(&lock);
	if (engine.preview_state == 1) {
		engine.preview_pos_ms += (double) (now - engine.preview_span_start_ms);
		engine.preview_state = 2;
		ret = 0;
	}
	pthread_mutex_unlock(&lock);
	return ret;
}

KTV(jint, nativeResumeMixPreview)(JNIEnv *env, jobject thiz)
{
	int64_t now = now_ms(env);
	int ret = -1;
	pthread_mutex_lock(&lock);
	if (engine.preview_state == 2) {
		engine.preview_span_start_ms = now;
		engine.preview_state = 1;
		ret = 0;
	}
	pthread_mutex_unlock(&lock);
	return ret;
}

KTV(jint, nativeStopMixPreview)(JNIEnv *env, jobject thiz) { return set_int(&engine.preview_state, 0); }
KTV(jint, nativeCancelMixPreview)(JNIEnv *env, jobject thiz) { return set_int(&engine.preview_state, 0); }

KTV(jint, nativeSeekMixPreview)(JNIEnv *env, jobject thiz, jdouble pos_ms)
{
	int64_t now = now_ms(env);
	pthread_mutex_lock(&lock);
	engine.preview_pos_ms = pos_ms;
	engine.preview_span_start_ms = now;
	pthread_mutex_unlock(&lock);
	return 0;
}

KTV(jint, nativeStartPlay)(JNIEnv *env, jobject thiz, jstring track, jint is_local)
{
	if (track == NULL) return -1;
	pthread_mutex_lock(&lock);
	engine.play_state = 1;
	engine.play_pos = 0;
	pthread_mutex_unlock(&lock);
	return 0;
}

KTV(jint, nativePausePlay)(JNIEnv *env, jobject thiz)
{
	int ret = -1;
	pthread_mutex_lock(&lock);
	if (engine.play_state == 1) {
		engine.play_state = 2;
		ret = 0;
	}
	pthread_mutex_unlock(&lock);
	return ret;
}

KTV(jint, nativeStopPlay)(JNIEnv *env, jobject thiz) { return set_int(&engine.play_state, 0); }

KTV(jint, nativeSeek)(JNIEnv *env, jobject thiz, jdouble pos)
{
	pthread_mutex_lock(&lock);
	engine.play_pos = pos;
	pthread_mutex_unlock(&lock);
	return 0;
}
