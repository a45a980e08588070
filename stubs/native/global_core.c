/*
 * Stands in for the voice engine's native library libGlobalCore.so (audio.mve.AudioNative,
 * AudioSLES, AudioSet). Plain C, no media server: CONNECTION_OPEN with a url "connects"
 * (status 3 = logged in), playback hands out silent buffers and capture takes buffers and
 * counts them.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int status;      /* CONNECTION_STATUS value: 0 closed, 3 logged in */
    int capture;     /* CONNECTION_CAPTURE value */
    int only_tcp;
    int options[32];
    long long captured_bytes;
    long long played_bytes;
} Mve;

typedef struct {
    Mve *mve;
    int open;
    int started;
    int silent;
} Sles;

static int loaded = 0;

/* value of "key" in a flat JSON object: copies a string or number into out; 0 if absent */
static int json_value(const char *json, const char *key, char *out, size_t n) {
    char pat[64];
    const char *p, *e;
    size_t len;
    snprintf(pat, sizeof pat, "\"%s\"", key);
    p = strstr(json, pat);
    if (!p) return 0;
    p = strchr(p + strlen(pat), ':');
    if (!p) return 0;
    p++;
    while (*p == ' ' || *p == '\t') p++;
    if (*p == '"') {
        p++;
        e = strchr(p, '"');
        if (!e) return 0;
    } else {
        e = p;
        while (*e && *e != ',' && *e != '}' && *e != ' ') e++;
    }
    len = (size_t)(e - p);
    if (len >= n) len = n - 1;
    memcpy(out, p, len);
    out[len] = 0;
    return 1;
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioNative_JniLoadDll(JNIEnv *env, jclass c, jstring bin, jstring data) {
    loaded = 1;
    return 0;
}

JNIEXPORT jlong JNICALL Java_audio_mve_AudioNative_JniCreateMve(JNIEnv *env, jclass c, jint trace) {
    Mve *m;
    if (!loaded) return 0;
    m = (Mve *)calloc(1, sizeof(Mve));
    return (jlong)(size_t)m;
}

JNIEXPORT jlong JNICALL Java_audio_mve_AudioNative_JniDeleteMve(JNIEnv *env, jclass c, jlong ptr) {
    free((void *)(size_t)ptr);
    return 0;
}

JNIEXPORT jstring JNICALL Java_audio_mve_AudioNative_JniCommand(JNIEnv *env, jclass c, jlong ptr, jstring args) {
    Mve *m = (Mve *)(size_t)ptr;
    const char *in;
    char act[64] = "", val[512] = "", out[256];
    if (!m || !args) return (*env)->NewStringUTF(env, "{\"code\":-1}");
    in = (*env)->GetStringUTFChars(env, args, NULL);
    json_value(in, "act", act, sizeof act);
    if (strcmp(act, "CONNECTION_OPEN") == 0) {
        if (json_value(in, "url", val, sizeof val) && val[0]) {
            m->status = 3;
            snprintf(out, sizeof out, "{\"code\":0}");
        } else {
            snprintf(out, sizeof out, "{\"code\":-1}");
        }
    } else if (strcmp(act, "CONNECTION_CLOSE") == 0) {
        m->status = 0;
        m->capture = 0;
        snprintf(out, sizeof out, "{\"code\":0}");
    } else if (strcmp(act, "CONNECTION_STATUS") == 0) {
        snprintf(out, sizeof out, "{\"code\":0,\"value\":%d}", m->status);
    } else if (strcmp(act, "CONNECTION_CAPTURE") == 0) {
        if (json_value(in, "value", val, sizeof val)) m->capture = atoi(val);
        snprintf(out, sizeof out, "{\"code\":0,\"value\":%d}", m->capture);
    } else if (strcmp(act, "CONNECTION_GET_SPEAKING") == 0) {
        snprintf(out, sizeof out, "{\"code\":0,\"value\":[]}");
    } else if (strcmp(act, "CONNECTION_GET_POWER") == 0) {
        snprintf(out, sizeof out, "{\"code\":0,\"value\":0}");
    } else if (strcmp(act, "SET_ONLY_TCP") == 0) {
        if (json_value(in, "value", val, sizeof val)) m->only_tcp = atoi(val);
        snprintf(out, sizeof out, "{\"code\":0}");
    } else if (act[0]) {
        /* QUALITY_SET, SET_ECHO and the like: accepted, nothing to tune */
        snprintf(out, sizeof out, "{\"code\":0}");
    } else {
        snprintf(out, sizeof out, "{\"code\":-1}");
    }
    (*env)->ReleaseStringUTFChars(env, args, in);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioNative_JniOption(JNIEnv *env, jclass c, jlong ptr, jint opt, jint value) {
    Mve *m = (Mve *)(size_t)ptr;
    if (!m) return -1;
    if (opt >= 0 && opt < 32) m->options[opt] = value;
    return 0;
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioNative_JniFlow_1PlaybackSet(JNIEnv *env, jclass c, jlong ptr, jint flow, jint state) {
    return ptr ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioNative_JniFlow_1CaptureSet(JNIEnv *env, jclass c, jlong ptr, jint flow, jint state) {
    return ptr ? 0 : -1;
}

/* gives silence: zero-fills needBytes from offset */
JNIEXPORT jint JNICALL Java_audio_mve_AudioNative_JniFlow_1PlaybackOutput2(JNIEnv *env, jclass c, jlong ptr, jobject buf, jint offset, jint need) {
    Mve *m = (Mve *)(size_t)ptr;
    char *p = buf ? (char *)(*env)->GetDirectBufferAddress(env, buf) : NULL;
    jlong cap = buf ? (*env)->GetDirectBufferCapacity(env, buf) : -1;
    if (!m || !p || offset < 0 || need < 0 || offset + need > cap) return -1;
    memset(p + offset, 0, (size_t)need);
    m->played_bytes += need;
    return 0;
}

/* takes a captured buffer: nothing is sent anywhere, only counted */
JNIEXPORT jint JNICALL Java_audio_mve_AudioNative_JniFlow_1CaptureInput2(JNIEnv *env, jclass c, jlong ptr, jobject buf, jint offset, jint need, jint type, jint aec) {
    Mve *m = (Mve *)(size_t)ptr;
    jlong cap = buf ? (*env)->GetDirectBufferCapacity(env, buf) : -1;
    if (!m || offset < 0 || need < 0 || offset + need > cap) return -1;
    m->captured_bytes += need;
    return 0;
}

JNIEXPORT jlong JNICALL Java_audio_mve_AudioSLES_JniCreatePlayback(JNIEnv *env, jclass c, jlong mve, jlong sles) {
    Sles *s;
    if (!mve) return 0;
    s = (Sles *)calloc(1, sizeof(Sles));
    s->mve = (Mve *)(size_t)mve;
    return (jlong)(size_t)s;
}

JNIEXPORT void JNICALL Java_audio_mve_AudioSLES_JniDeletePlayback(JNIEnv *env, jclass c, jlong ptr) {
    free((void *)(size_t)ptr);
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioSLES_JniOpen(JNIEnv *env, jclass c, jlong ptr, jint stream, jint rate, jint channels, jint frames, jint buffers) {
    Sles *s = (Sles *)(size_t)ptr;
    if (!s || rate <= 0 || channels <= 0 || frames <= 0 || buffers <= 0) return -1;
    s->open = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioSLES_JniClose(JNIEnv *env, jclass c, jlong ptr) {
    Sles *s = (Sles *)(size_t)ptr;
    if (!s) return -1;
    s->open = 0;
    s->started = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioSLES_JniStart(JNIEnv *env, jclass c, jlong ptr) {
    Sles *s = (Sles *)(size_t)ptr;
    if (!s || !s->open) return -1;
    s->started = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioSLES_JniStop(JNIEnv *env, jclass c, jlong ptr) {
    Sles *s = (Sles *)(size_t)ptr;
    if (!s) return -1;
    s->started = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioSLES_JniSetSilent(JNIEnv *env, jclass c, jlong ptr, jboolean silent) {
    Sles *s = (Sles *)(size_t)ptr;
    if (!s) return -1;
    s->silent = silent ? 1 : 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_audio_mve_AudioSet_JniTraceHome(JNIEnv *env, jclass c, jstring path) { return 0; }
JNIEXPORT jint JNICALL Java_audio_mve_AudioSet_JniTraceEnable(JNIEnv *env, jclass c, jint flags, jint enable) { return 0; }
JNIEXPORT jint JNICALL Java_audio_mve_AudioSet_JniTraceAndroid(JNIEnv *env, jclass c, jint enable) { return 0; }
JNIEXPORT jint JNICALL Java_audio_mve_AudioSet_JniTraceText(JNIEnv *env, jclass c, jstring text) { return 0; }
JNIEXPORT jint JNICALL Java_audio_mve_AudioSet_JniSetReportUrl(JNIEnv *env, jclass c, jstring url) { return 0; }

/* 16-bit samples: copies the input frames over (first channel when channel counts differ), pads with silence */
JNIEXPORT jint JNICALL Java_audio_mve_AudioSet_JniTransform2(JNIEnv *env, jclass c, jobject in, jint inCh, jint inSamples, jint inType,
                                                           jobject out, jint outCh, jint outSamples, jint outType) {
    short *src = in ? (short *)(*env)->GetDirectBufferAddress(env, in) : NULL;
    short *dst = out ? (short *)(*env)->GetDirectBufferAddress(env, out) : NULL;
    jlong incap = in ? (*env)->GetDirectBufferCapacity(env, in) : -1;
    jlong outcap = out ? (*env)->GetDirectBufferCapacity(env, out) : -1;
    int i, k;
    if (!src || !dst || inCh <= 0 || outCh <= 0 || inSamples < 0 || outSamples < 0) return -1;
    if ((jlong)inCh * inSamples * 2 > incap || (jlong)outCh * outSamples * 2 > outcap) return -1;
    for (i = 0; i < outSamples; i++) {
        short v = i < inSamples ? src[i * inCh] : 0;
        for (k = 0; k < outCh; k++) dst[i * outCh + k] = v;
    }
    return 0;
}
