/*
 * Wraps an HttpsURLConnection so the app keeps using the HTTPS API while each call is forwarded to
 * the wrapped connection and network metrics are gathered alongside. connect() takes a snapshot of
 * the request headers, and that snapshot is read again whenever a record is built. When
 * getInputStream sees a text Content-Type, it reads the whole body into memory. It then builds a
 * record of URL, user agent, timing, expiry, status, length, timeout and IP, uploads it if
 * monitoring is on, and returns an in-memory copy of the body. A SocketTimeoutException from
 * connect or getResponseCode produces a timeout record instead, and the exception is then rethrown
 * to the caller.
 */
package com.privetix.netmonitorsdk.hook;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.privetix.netmonitorsdk.NetMonitorSdk;
import com.privetix.netmonitorsdk.entity.APUploadNetEntity;
import com.privetix.netmonitorsdk.upload.NetUploader;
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
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class MonitoredHttpsConnection extends HttpsURLConnection {
    /**
     * The real connection that does all network work; almost every override forwards to it, so
     * request configuration and response data live on this object rather than in the fields
     * inherited from HttpsURLConnection.
     */
    private HttpsURLConnection delegate;
    /**
     * Holds the last code returned by getResponseCode and stays -1 until that call succeeds.
     */
    private int responseCode = -1;
    /**
     * Snapshot of the request headers taken in connect(). It stays null if connect() was never
     * called on this wrapper, and records built then carry no user agent.
     */
    private Map<String,List<String>> requestProperties; //getRequestProperties
    /**
     * Response headers fetched each time a record is built; the timing headers are only parsed
     * when this map is non-empty.
     */
    private Map<String, List<String>> headerFields;
    
    /**
     * The delegate's URL is passed to the superclass so the inherited url matches; delegate must
     * be non-null because getURL is called on it before anything else.
     */
    public MonitoredHttpsConnection(HttpsURLConnection delegate) {
        super(delegate.getURL());
        this.delegate = delegate;
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
        DebugLog.logDebug("APHttpsURLConnection","disconnect");
    }

    @Override
    public boolean usingProxy() {

        return false;
    }

    @Override
    public void connect() throws IOException {
    	DebugLog.logDebug("APHttpsURLConnection","connect");
    	DebugLog.logDebug("APHttpsURLConnection",formatRequestProperties(delegate));
    	requestProperties = delegate.getRequestProperties();
    	// 设置超时的时候抛出exception
    	try{
    		delegate.connect();
    	} catch (SocketTimeoutException stoe) {
    		reportTimeout();
    		// Rethrown after reporting so the caller sees the same failure it would see without
    		// the wrapper.
    		throw stoe;
    	}
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field,newValue);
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

        return delegate.getHeaderFieldDate(field,defaultValue);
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

    /**
     * Non-text responses get the live stream wrapped in a byte-counting MonitoredInputStream. For
     * a text type, e.g. 'text/html; charset=utf-8', buildTextResponseStream reads the full body,
     * uploads the record and returns its buffered copy, which replaces the wrapper; a null copy
     * means the read failed and becomes an IOException.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        DebugLog.logDebug("APHttpsURLConnection","getInputStream");
        // The delegate's stream is opened before the Content-Type check; for text responses
        // buildTextResponseStream asks the delegate for the stream again and reads it there.
        InputStream inputStream=new MonitoredInputStream(this,delegate.getInputStream());
        String typeStr =delegate.getHeaderField("Content-Type");
        if (!TextUtils.isEmpty(typeStr) && typeStr.contains("text")) {
        	DebugLog.logDebug("APHttpsURLConnection","internet interface");
        	inputStream=buildTextResponseStream();
        	if (inputStream == null) {
        		throw new IOException("Failed to read response body");
        	}
        }

        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
    	DebugLog.logDebug("getOutputStream","getOutputStream");
        return delegate.getOutputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        DebugLog.logInfo("getResponseCode","getResponseCode");
        // 设置超时的时候抛出exception
        try {
        	responseCode=delegate.getResponseCode();
        } catch (SocketTimeoutException stoe) {
        	reportTimeout();
        	throw stoe;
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
	 * Reads the delegate's response fully and returns it as a ByteArrayInputStream, uploading one
	 * record along the way. Errors while reading headers or the body are printed and swallowed. If
	 * the body read fails, the record is still uploaded and null is returned, which getInputStream
	 * turns into an IOException.
	 */
	public InputStream buildTextResponseStream() {
		APUploadNetEntity apUploadNetEntity = new APUploadNetEntity();
    	headerFields = delegate.getHeaderFields();
		apUploadNetEntity.setReq_url(delegate.getURL().toString());
		
		// Only the User-Agent header is copied, and its value is read from the delegate rather
		// than from the snapshot map.
		if(requestProperties != null && requestProperties.size() > 0 ){
			for(String key : requestProperties.keySet()){		//	是用key来取出来的value
				if(key.equals("User-Agent")){
					apUploadNetEntity.setReq_ua(delegate.getRequestProperty("User-Agent"));	
				}
			}
		}

		try {
			// The two millisecond headers give the response time as received minus sent, e.g. sent
			// 1000 and received 1250 give '250'. If either header is missing, parseLong throws,
			// and the status and length below are skipped too because they share this try block.
			if( headerFields != null && headerFields.size() > 0){
			 String ssm = delegate.getHeaderField("X-Android-Sent-Millis");
			 String rsm = delegate.getHeaderField("X-Android-Received-Millis");
			 apUploadNetEntity.setRsp_expires(HttpDateParser.parse(delegate.getHeaderField("Expires")));
			 apUploadNetEntity.setRsp_time((Long.parseLong(rsm) - Long.parseLong(ssm)) + "");
			}
			apUploadNetEntity.setRsp_status(delegate.getResponseCode() + "");
			// getContentLength returns -1 when the length is not known; that value is replaced
			// below by the count actually read.
			apUploadNetEntity.setReceive_length(delegate.getContentLength() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		
        InputStream mockInputStream = null;
        ByteArrayOutputStream result = null;
        ByteArrayInputStream bais = null;
		
		try {
			mockInputStream = delegate.getInputStream();
			result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = mockInputStream.read(buffer)) != -1){
				result.write(buffer,0,length);
			}
			// A missing or -1 length is replaced by the number of bytes buffered, e.g. a chunked
			// 3500-byte body records '3500'.
			if(TextUtils.isEmpty(apUploadNetEntity.getReceive_length()) || "-1".equals(apUploadNetEntity.getReceive_length())){
				apUploadNetEntity.setReceive_length(result.toByteArray().length+"");
			}
			mockInputStream.close();
			bais = new ByteArrayInputStream(result.toByteArray());
			result.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//	对其进行拦截并做自己的处理
		apUploadNetEntity.setTimeout(delegate.getConnectTimeout() + "");
		apUploadNetEntity.setReq_ip(NetworkUtil.resolveIpAddress(delegate.getURL().getHost()));
		
		// The record is uploaded only when NetMonitorSdk.monitorEnabled is set; the body is read
		// and buffered either way.
		if (NetMonitorSdk.monitorEnabled){
			NetUploader.upload(apUploadNetEntity);
		}

		return bais;
	}

	/**
	 * 上报超时
	 */
	private void reportTimeout() {
		// Timeout records carry status '0', length '0' and is_timeout '1', with the connect
		// timeout used as both response time and timeout, e.g. a 15000 ms connect timeout gives
		// rsp_time '15000'.
		APUploadNetEntity apUploadNetEntity = new APUploadNetEntity();
    	headerFields = delegate.getHeaderFields();
    	apUploadNetEntity.setReq_url(delegate.getURL().toString());
		
		if(requestProperties != null && requestProperties.size() > 0 ){
			for(String key : requestProperties.keySet()){		//	是用key来取出来的value
				if(key.equals("User-Agent")){
					apUploadNetEntity.setReq_ua(delegate.getRequestProperty("User-Agent"));	
				}
			}
		}
		
		try {
			apUploadNetEntity.setRsp_time(delegate.getConnectTimeout() + "");
			apUploadNetEntity.setRsp_status("0");		
			apUploadNetEntity.setReceive_length("0");
			apUploadNetEntity.setTimeout(delegate.getConnectTimeout() + "");
			apUploadNetEntity.setIs_timeout("1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//	对其进行拦截并做自己的处理
		apUploadNetEntity.setReq_ip(NetworkUtil.resolveIpAddress(delegate.getURL().getHost()));
		
		// Uses the same monitorEnabled switch as buildTextResponseStream; the caller rethrows the
		// timeout whether or not this uploads.
		if (NetMonitorSdk.monitorEnabled){
			NetUploader.upload(apUploadNetEntity);
		}

	}

	/**
	 * 将请求属性拼接成 key:value 的多行文本
	 */
	private String formatRequestProperties(HttpURLConnection httpURLConnection) {
		// Has to run before the delegate connects, since getRequestProperties throws
		// IllegalStateException after that; connect() calls it first for this reason.
		Iterator<String>  keys =  httpURLConnection.getRequestProperties().keySet().iterator();
		
		StringBuilder sb = new StringBuilder();
		 while(keys.hasNext()){
			 	String key = keys.next();
			 	String value = httpURLConnection.getRequestProperty(key);
	            sb.append(key);
	            sb.append(":");
	            sb.append(value);
	            sb.append("\n");
	        }
	     return sb.toString();
	}


    /**
     * The methods from here on only forward to the delegate, so SSL session details, headers and
     * settings all come from the real connection.
     */
    @Override
    public String getCipherSuite() {
        return delegate.getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return delegate.getServerCertificates();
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
        return delegate.getHeaderFieldInt(field,defaultValue);
    }

    @Override
    public String getHeaderField(String field) {
        return delegate.getHeaderField(field);
    }

    @Override
    public String getHeaderField(int position) {
        return delegate.getHeaderField(position);
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field,newValue);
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

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return  delegate.getHostnameVerifier();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return delegate.getPeerPrincipal();
    }

    @Override
    public Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        delegate.setHostnameVerifier(v);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        delegate.setSSLSocketFactory(sf);
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }
}
