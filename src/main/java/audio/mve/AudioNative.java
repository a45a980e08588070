/*
 * Java owner of one native engine object, whose pointer is held in handle. loadDll must succeed
 * once per process before any instance is built, and the constructor turns a zero pointer into an
 * exception. Each call forwards handle to the matching JNI function. release frees the native
 * object at most once, whether it is called directly or from finalize, and after that every
 * forwarding method throws NullPointerException.
 */
package audio.mve;

import java.nio.ByteBuffer;

public class AudioNative {
	static { System.loadLibrary("GlobalCore"); }
	private long handle = 0;

	private static native int JniLoadDll(String binPath, String dataPath);
	private static native long JniCreateMve(int traceType);
	private static native long JniDeleteMve(long mvePtr);
	private static native String JniCommand(long mvePtr, String args);
	private static native int JniOption(long mvePtr, int option, int value);
	private static native int JniFlow_PlaybackSet(long mvePtr, int flow, int state);
	private static native int JniFlow_PlaybackOutput2(long mvePtr, ByteBuffer output, int offset, int needBytes);
	private static native int JniFlow_CaptureSet(long mvePtr, int flow, int state);
	private static native int JniFlow_CaptureInput2(long mvePtr, ByteBuffer input, int offset, int needBytes, int dataType, int useAec);
	
	/**
	 * Becomes true only on a zero JniLoadDll result, so later loadDll calls skip the native load
	 * while a failed load can be retried.
	 */
	private static boolean loaded = false;
	public static int loadDll(String binPath, String dataPath) {
		if(loaded) return 0;
		int ret = JniLoadDll(binPath, dataPath);
		if(ret==0) loaded = true;
		return ret;
	}
	public AudioNative(int traceType) {
		if(!loaded) throw new UnsatisfiedLinkError("libGlobalCore.so not loaded");
		handle = JniCreateMve(traceType);
		if(handle==0) throw new RuntimeException("cannot create AudioNative");
	}
	public synchronized void release() {
		if(handle!=0) {
			// handle is zeroed before the native delete, so a second release, including the one
			// from finalize, sees 0 and does nothing.
			long h = handle;
			handle = 0;
			JniDeleteMve(h);
		}
	}
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	public long getHandle() { return handle; }
	
	
	public String sendCommand(String args) {
		if(handle==0) throw new NullPointerException("Mve object is null");
		return JniCommand(handle, args);
	}
    public int setOption(int option, int value){
        if(handle==0) throw new NullPointerException("Mve object is null");
        return JniOption(handle, option,value);
    }
	public int setPlayback(int flow, int state) {
		if(handle==0) throw new NullPointerException("Mve object is null");
		return JniFlow_PlaybackSet(handle, flow, state);
	}
	public int setCapture(int flow, int state) {
		if(handle==0) throw new NullPointerException("Mve object is null");
		return JniFlow_CaptureSet(handle, flow, state);
	}
	/**
	 * nChannels and nSamples are forwarded into the native parameters declared as offset and
	 * needBytes.
	 */
	public int writePlayback(ByteBuffer player, int nChannels, int nSamples) {
		if(handle==0) throw new NullPointerException("Mve object is null");
		return JniFlow_PlaybackOutput2(handle, player, nChannels, nSamples);
	}
	/**
	 * As in writePlayback, nChannels and nSamples land in the native offset and needBytes slots;
	 * dataType and aec pass through unchanged.
	 */
	public int readCapture(ByteBuffer input, int nChannels, int nSamples, int dataType, int aec) {
		if(handle==0) throw new NullPointerException("Mve object is null");
		return JniFlow_CaptureInput2(handle, input, nChannels, nSamples, dataType, aec);
	}
}
