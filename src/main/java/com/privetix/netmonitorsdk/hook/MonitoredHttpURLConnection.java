/*
 * Wraps a real HttpURLConnection and forwards almost every call to it, while intercepting connect,
 * getResponseCode and getInputStream to record request metrics. For responses whose Content-Type
 * contains "text", the whole body is buffered in memory and an upload record is filled with URL,
 * User-Agent, timing, status, length and host IP. The caller then gets an in-memory stream over
 * the same bytes. A SocketTimeoutException from connect or getResponseCode produces a timeout
 * record and is then rethrown. Request headers are snapshotted in connect() and read later when
 * the User-Agent is recorded.
 */
package com.privetix.netmonitorsdk.hook;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.privetix.netmonitorsdk.NetMonitorSdk;
import com.privetix.netmonitorsdk.upload.NetUploader;
import com.privetix.netmonitorsdk.entity.APUploadNetEntity;
import com.privetix.netmonitorsdk.util.DebugLog;
import com.privetix.netmonitorsdk.util.HttpDateParser;
import com.privetix.netmonitorsdk.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 管理当前的http链接，如果请求的是 text返回一个代理的链接,
 */

public class MonitoredHttpURLConnection extends HttpURLConnection {
    /**
     * The real connection; every override forwards to it, so the superclass's own fields stay
     * unused.
     */
    private HttpURLConnection delegate;
    /**
     * Cached by getResponseCode; stays -1 until that call succeeds.
     */
    private int responseCode = -1;
    private Map<String, List<String>> responseHeaders;
    /**
     * Snapshot of request headers taken in connect(). It stays null if the caller never calls
     * connect() and relies on implicit connection, in which case no User-Agent is recorded.
     */
    private Map<String, List<String>> requestProperties;

    public MonitoredHttpURLConnection(HttpURLConnection delegate) {
        // The superclass needs a URL; all later state is read from the delegate instead.
        super(delegate.getURL());
        this.delegate = delegate;
    }

    @Override
    public void disconnect() {
        DebugLog.logDebug("APHttpURLConnection", "disconnect");
        delegate.disconnect();
    }

    @Override
    public void connect() throws IOException {
        DebugLog.logInfo("APHttpURLConnection", "connect");
        // Taken before connecting because URLConnection.getRequestProperties throws
        // IllegalStateException once connected.
        requestProperties = delegate.getRequestProperties();
        try {
            delegate.connect();
        } catch (SocketTimeoutException e) {
            reportTimeout();
            throw e;
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public void setDoInput(boolean doinput) {
        delegate.setDoInput(doinput);
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDoOutput(boolean dooutput) {
        delegate.setDoOutput(dooutput);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public String getResponseMessage() throws IOException {
        return delegate.getResponseMessage();
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return delegate.getHeaderFieldDate(field, defaultValue);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        DebugLog.logInfo("APHttpURLConnection", "getInputStream");
        // Non-text responses are returned through this wrapper; text responses replace it below.
        InputStream responseObtained = new MonitoredInputStream(this, delegate.getInputStream());
        String urlStr = delegate.getURL().toString();

        DebugLog.logInfo("APHttpURLConnection", "isShowDebug-->" + NetMonitorSdk.showDebug + "Debug-->" + NetMonitorSdk.debug);
        DebugLog.logInfo("APHttpURLConnection", "getInputStream-->" + urlStr);
        String contentType = delegate.getHeaderField("Content-Type");
        //是否需要采集这个接口数据
        if (!TextUtils.isEmpty(contentType) && contentType.contains("text")) {
            DebugLog.logDebug("APHttpURLConnection", "internet interface");
            responseObtained = captureTextResponse();
            // captureResponse yields null only when reading the body failed; the caller sees this
            // as an IOException.
            if (responseObtained == null) {
                throw new IOException("Failed to read response body");
            }
        }
        InputStream resultStream = responseObtained;
        return resultStream;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        DebugLog.logDebug("getOutputStream", "getOutputStream");
        return delegate.getOutputStream();
    }


    private InputStream captureTextResponse() {
        InputStream inputStream = captureResponse();
        return inputStream;
    }


    @Override
    public int getResponseCode() throws IOException {
        DebugLog.logInfo("getResponseCode", "getResponseCode");
        try {
            // Same timeout handling as connect(): report, then rethrow.
            responseCode = delegate.getResponseCode();
        } catch (SocketTimeoutException e) {
            //捕获是链接超时的异常
            reportTimeout();
            throw e;
        }
        return responseCode;
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    /**
     * Reports false without asking the delegate.
     */
    @Override
    public boolean usingProxy() {
        return false;
    }

    /**
     * Buffers the whole body, fills the record, uploads it when enabled, and returns a
     * ByteArrayInputStream over the buffered bytes so the caller can still read the body. Returns
     * null if reading the body throws IOException; the record is still built and uploaded in that
     * case.
     */
    public InputStream captureResponse() {
        APUploadNetEntity netEntity = new APUploadNetEntity();
        responseHeaders = delegate.getHeaderFields();
        netEntity.setReq_url(delegate.getURL().toString());

        if (requestProperties != null && requestProperties.size() > 0) {
            Set<String> keys = requestProperties.keySet();
            for (String key : keys) {
                // Only an exact "User-Agent" key matches; a key with different letter case is
                // skipped.
                if (key.equals("User-Agent")) {
                    netEntity.setReq_ua(delegate.getRequestProperty("User-Agent"));
                }
            }
        }

        try {
            if (responseHeaders != null && responseHeaders.size() > 0) {
                String sendMillis = delegate.getHeaderField("X-Android-Sent-Millis");
                String receivedMillis = delegate.getHeaderField("X-Android-Received-Millis");
                netEntity.setRsp_expires(HttpDateParser.parse(delegate.getHeaderField("Expires")) + "");
                // Elapsed time comes from the platform's sent and received timestamp headers: sent
                // 1000 and received 1250 give "250" ms. If either header is absent, parseLong
                // throws and the catch skips the status and length below.
                netEntity.setRsp_time(Long.parseLong(receivedMillis) - Long.parseLong(sendMillis) + "");
            }
            netEntity.setRsp_status(delegate.getResponseCode() + "");
            // getContentLength returns -1 when the length is unknown; the body loop below replaces
            // that value.
            netEntity.setReceive_length(delegate.getContentLength() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        InputStream dataInputStream = null;

        //对接口数据进行拦截、缓存
        try {
            InputStream delegateStream = delegate.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            // Reads in 1024-byte chunks until end of stream, so memory use grows with the full
            // body size.
            while ((len = delegateStream.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            //没有Content-Length时，使用实际读取的数据长度
            if (TextUtils.isEmpty(netEntity.getReceive_length()) || "-1".equals(netEntity.getReceive_length())) {
                netEntity.setReceive_length(baos.toByteArray().length + "");
            }


            // The delegate stream is closed here; the caller reads only the in-memory copy.
            delegateStream.close();
            dataInputStream = new ByteArrayInputStream(baos.toByteArray());
            baos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        //超时时间
        netEntity.setTimeout(delegate.getConnectTimeout() + "");
        netEntity.setReq_ip(NetworkUtil.resolveIpAddress(delegate.getURL().getHost()));
        // The upload runs on the caller's thread, inside getInputStream.
        if (NetMonitorSdk.uploadEnabled) {
            NetUploader.upload(netEntity);
        }

        return dataInputStream;
    }

    /**
     * Builds a record for a request that hit a socket timeout: status "0", length "0", timeout
     * flag "1", and the connect timeout in place of the elapsed time. It is uploaded only when
     * uploading is enabled.
     */
    private void reportTimeout() {
        APUploadNetEntity netEntity = new APUploadNetEntity();
        responseHeaders = delegate.getHeaderFields();
        netEntity.setReq_url(delegate.getURL().toString());


        if (requestProperties != null && requestProperties.size() > 0) {
            Set<String> keys = requestProperties.keySet();
            for (String key : keys) {
                if (key.equals("User-Agent")) {
                    netEntity.setReq_ua(delegate.getRequestProperty("User-Agent"));
                }
            }
        }

        //是否超时
        try {
            // Elapsed time is not measured here; the configured connect timeout is used, so 15000
            // ms yields "15000".
            netEntity.setRsp_time(delegate.getConnectTimeout() + "");
            netEntity.setRsp_status("0");
            netEntity.setReceive_length("0");
            netEntity.setTimeout(delegate.getConnectTimeout() + "");
            netEntity.setIs_timeout("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The host IP is resolved the same way as for a successful capture.
        netEntity.setReq_ip(NetworkUtil.resolveIpAddress(delegate.getURL().getHost()));
        if (NetMonitorSdk.uploadEnabled) {
            NetUploader.upload(netEntity);
        }
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }


    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public String getHeaderFieldKey(int position) {
        return delegate.getHeaderFieldKey(position);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return delegate.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderField(String field) {
        return delegate.getHeaderField(field);
    }

    @Override
    public String getHeaderField(int pos) {
        return delegate.getHeaderField(pos);
    }

    /// Overriding remaining (and public methods).

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
    }


    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public long getExpiration() {
        return delegate.getExpiration();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public long getDate() {
        return delegate.getDate();
    }

    @Override
    public String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public int getContentLength() {
        return delegate.getContentLength();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        return delegate.getContent(types);
    }

    @Override
    public Object getContent() throws IOException {
        return delegate.getContent();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }


    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return delegate.getHeaderFields();
    }


    @Override
    public String toString() {
        return delegate.toString();
    }
}
