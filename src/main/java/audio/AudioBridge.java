/*
 * Static entry point the app uses to drive one shared audio engine. initialize must return 0
 * before createEngine can build an engine; otherwise createEngine returns -1000. Every method that
 * touches the engine holds the same lock, so creation, teardown, commands and option changes never
 * interleave. After destroyEngine, the query and option calls return null, -1 or false instead of
 * reaching a released engine.
 */
package audio;

import android.content.Context;
import android.util.Log;

import audio.mve.AudioEngine;
import audio.mve.AudioSet;
import audio.mve.AudioSink;

/**
 * <b><span style="color:red">音频桥接</span></b><br/>
 * <b>说明：该类是APP与音频引擎交互接口</b>
 */
public class AudioBridge {
    /**
     * Set only after AudioEngine.init returns 0, so a failed init leaves it false and the next
     * initialize call tries again.
     */
    private static boolean loaded;
    private static AudioEngine engine;
    private static Object lock = new Object();

    private static AudioSink sink;

    public static int initialize(String logPath, Context context) {
        if (!loaded) {
            synchronized (lock) {
                int ret = AudioEngine.init(logPath, context);
                if (ret != 0) return ret;
                loaded = true;
            }

            AudioSet.setReportUrl("http://statlog.audio.example:8011/clientlog");
        }
        return 0;
    }

    /**
     * 创建音频引擎实例
     * */
    public static int createEngine(int mode, int samplePerSec, int frameSize) {
        synchronized (lock) {
            // Any existing engine is released first, so a second createEngine replaces the earlier
            // instance; this runs even when loaded is false.
            if (engine != null) {
                engine.release();
                engine = null;
            }
            if (!loaded) return -1000;

            engine = new AudioEngine();
            int ret = engine.open(mode, samplePerSec, frameSize);
            // The listener and control setup run only after open returned 0; a nonzero open result
            // goes back to the caller unchanged.
            if (ret == 0) {
                engine.control(5, 512);
                engine.setListener(sink);
            } else {
                return ret;
            }
        }
        return 0;
    }
    /**
     * 销毁音频引擎
     * */
    public static int destroyEngine() {
        synchronized (lock) {
            if (engine != null) {
                // stop runs before release so the engine is halted before its resources are freed.
                engine.stop();
                engine.release();
                engine = null;
            }
        }
        return 0;
    }

    /**
     * 发送命令
     * */
    public static String sendCommand(String cmd) {
        synchronized (lock) {
            return engine != null ? engine.query(cmd) : null;
        }
    }

    public static int setOption(int key, int data) {
        synchronized (lock) {
            return engine != null ? engine.control(key, data) : -1;
        }
    }

    public static boolean setProcessing(boolean aec, boolean ns) {
        synchronized (lock) {
            if (engine != null) {
                // Keys 1000 and 1001 carry the AEC and NS flags as 1 or 0; returning true only
                // means an engine existed, not that both controls succeeded.
                engine.control(1000, aec ? 1 : 0);
                engine.control(1001, ns ? 1 : 0);
                return true;
            }
        }
        return false;
    }


    public static void setTrace(String file, boolean onAndroid) {
        AudioSet.setTraceHome(file);
        AudioSet.setTraceAndroid(onAndroid);
        // Trace flags 4 and 2 are enabled only when a file is given; a null file still sets home
        // and Android output and writes a trace line containing "null".
        if (file != null) {
            AudioSet.setTraceEnable(4, true);
            AudioSet.setTraceEnable(2, true);
        }
        AudioSet.traceText("trace('" + file + "', " + onAndroid + ")");
    }

    public static void setAec(boolean on){
        synchronized (lock) {
            // The control fallback runs only when setAecEnabled returns false; on is sent under
            // key 1 as 11 and off as -1.
            if(null != engine && !engine.setAecEnabled(on)){
                if(on){
                    Log.d("test", "enabledAEC \u935a\ue21c\u6564\u675e\ue219\u6b22\u5a11\u581d\u6d16\u6fb9\ufffd");
                    engine.control(1, 11);
                } else {
                    Log.d("test", "enabledAEC \u934f\u62bd\u68f4\u675e\ue219\u6b22\u5a11\u581d\u6d16\u6fb9\ufffd");
                    engine.control(1, -1);
                }
            }
        }
    }

    public static void setNs(boolean on){
        synchronized (lock) {
            // Same fallback pattern as setAec, using key 2 with 1 or -1; the control result for on
            // is logged.
            if(null != engine && !engine.setNsEnabled(on)){
                if(on){
                    int hh = engine.control(2, 1);
                    Log.d("test", "enabledNS \u935a\ue21c\u6564\u675e\ue219\u6b22\u95c4\u5d85\u6ad4 hh = " + hh);
                } else {
                    Log.d("test", "enabledNS \u934f\u62bd\u68f4\u675e\ue219\u6b22\u95c4\u5d85\u6ad4");
                    engine.control(2, -1);
                }
            }
        }
    }

}
