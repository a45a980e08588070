/*
 * Static bridge to the native library's trace, report-address and buffer-transform functions,
 * converting Java booleans to 1 or 0 for the native side. The three trace setters return the
 * native result, while traceText, setReportUrl and transform discard it.
 */
package audio.mve;

import java.nio.ByteBuffer;

public class AudioSet {
	static { System.loadLibrary("GlobalCore"); }

	private static native int JniTraceHome(String path);
	private static native int JniTraceEnable(int flags, int enable);
	private static native int JniTraceAndroid(int enable);
	private static native int JniTraceText(String out);
	private static native int JniSetReportUrl(String url);
	private static native int JniTransform2(ByteBuffer input, int nInChannels, int nInSamples, int inType, ByteBuffer output, int nOutChannels, int nOutSamples, int outType);
	public static int setTraceHome(String path) { return JniTraceHome(path); }
	public static int setTraceEnable(int flags, boolean enable) { return JniTraceEnable(flags, enable?1:0); }
	public static int setTraceAndroid(boolean enable) { return JniTraceAndroid(enable?1:0); }
	public static void traceText(String out) { JniTraceText(out); }
	public static void setReportUrl(String url) { JniSetReportUrl(url); }
	/**
	 * Both buffers are forwarded, each with its channel count, sample count and type, in the same
	 * order; the native result is dropped.
	 */
	public static void transform(ByteBuffer input, int nInChannels, int nInSamples, int inType, ByteBuffer output, int nOutChannels, int nOutSamples, int outType) {
		JniTransform2(input, nInChannels, nInSamples, inType, output, nOutChannels, nOutSamples, outType);
	}
}
