package audio.mve;

/**
 * Wraps a native playback object created against an AudioNative engine's pointer. open maps the
 * stream type, forwards the settings and records the buffer latency that getLatency reports.
 * release frees the native object once, after which the forwarding methods throw
 * NullPointerException.
 */
public class AudioSLES {
	static { System.loadLibrary("GlobalCore"); }

    public static native long JniCreatePlayback(long mvePtr, long slesptr);
	public static native void JniDeletePlayback(long slesPtr);
	public static native int JniOpen(long slesPtr, int stream, int sampleSec, int channels, int frameSampleSize, int buffers);
	public static native int JniClose(long slesPtr);
	public static native int JniStart(long slesPtr);
	public static native int JniStop(long slesPtr);
	public static native int JniSetSilent(long slesPtr, boolean silent);
	
	private long handle = 0;
	private long latencyMs = 100;
	
	public AudioSLES(AudioNative engine) {
		// The engine's handle is read once here, so an engine that was already released passes 0
		// to the native call.
		handle = JniCreatePlayback(engine.getHandle(), 0);
		if(handle==0) throw new RuntimeException("cannot create AudioSLES");
	}
	public synchronized void release() {
		if(handle!=0) {
			long h = handle;
			handle = 0;
			JniDeletePlayback(h);
		}
	}
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	public int open(int stream, int sampleSec, int channels, int frameSampleSize, int buffers) {
		if(handle==0) throw new NullPointerException("SLES object is null");
		// stream types 1..5 pass through, anything else becomes 0
		int st = 0;
		switch(stream) {
		case 1:
			st = 1;
			break;
		case 2:
			st = 2;
			break;
		case 3:
			st = 3;
			break;
		case 4:
			st = 4;
			break;
		case 5:
			st = 5;
			break;
		}
		if(stream==0) st = 0;
		st = JniOpen(handle, st, sampleSec, channels, frameSampleSize, buffers);
		if(st==0) {
			// Latency covers the whole buffer queue in milliseconds: 480 samples per frame times 4
			// buffers times 1000, divided by 48000, gives 40. A failed open keeps the previous
			// value, initially 100.
			latencyMs = (frameSampleSize*buffers*1000)/sampleSec;
		}
		return st;
	}
	public int close() {
		if(handle==0) throw new NullPointerException("SLES object is null");
		return JniClose(handle);
	}
	public int start() {
		if(handle==0) throw new NullPointerException("SLES object is null");
		return JniStart(handle);
	}
	public int stop() {
		if(handle==0) throw new NullPointerException("SLES object is null");
		return JniStop(handle);
	}
	public int setSilent(boolean silent) {
		if(handle==0) throw new NullPointerException("SLES object is null");
		// The native result is ignored, and 0 is always returned.
		JniSetSilent(handle, silent);
		return 0;
	}
	/**
	 * No handle check here, so it still answers after release.
	 */
	public int getLatency() {
		return (int)latencyMs;
	}
}
