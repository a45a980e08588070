/*
 * Adds an interceptor to an OkHttp client builder that times each call and uploads a metric
 * record. URL, user agent and request body length are captured before the call, and elapsed time,
 * expiry, status and Content-Type after it. Text or JSON bodies are read into a string to measure
 * them, and the response is rebuilt around that string because an OkHttp body can be consumed only
 * once. Socket timeouts are recorded through recordTimeout and then rethrown.
 */
package com.privetix.netmonitorsdk.hook;

import android.text.TextUtils;

import com.privetix.netmonitorsdk.NetMonitorSdk;
import com.privetix.netmonitorsdk.entity.APUploadNetEntity;
import com.privetix.netmonitorsdk.upload.NetUploader;
import com.privetix.netmonitorsdk.util.DebugLog;
import com.privetix.netmonitorsdk.util.HttpDateParser;
import com.privetix.netmonitorsdk.util.NetworkUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpMonitor {

    /**
     * A null builder is ignored. addInterceptor registers an application interceptor, so it runs
     * once per call, outside OkHttp's own retry and redirect handling.
     */
    public static void addMonitorInterceptor(OkHttpClient.Builder builder) {
        if (builder != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    APUploadNetEntity apUploadNetEntity = new APUploadNetEntity();
                    // nanoTime measures the elapsed interval; currentTimeMillis is kept as a
                    // second, wall-clock measure that ends up in rsp_time_other.
                    long start = 0, end = 0;
                    long startrealtime = 0, endrealtime = 0;
                    Request request = null;
                    Response response = null;
                    String contentType = null;
                    try {
                        request = chain.request();
                        start = System.nanoTime();
                        startrealtime = System.currentTimeMillis();
                        DebugLog.logInfo("开始请求的时间", (String.valueOf(start / 1000 / 1000 / 1000) + "otherTimeOut1 ->" + startrealtime + "-->" + request.url()));

                        apUploadNetEntity.setReq_time(HttpDateParser.now());
                        apUploadNetEntity.setReq_url(request.url().toString());
                        apUploadNetEntity.setReq_ua(request.headers().get("User-Agent"));
                        if (request != null && request.body() != null) {        			//	上传
                            // contentLength() can be -1 when the body size is not known, and that
                            // value is stored unchanged.
                            apUploadNetEntity.setSend_length(String.valueOf(request.body().contentLength()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only IOExceptions leave this block; for any other exception from proceed,
                    // response stays null and the branch below throws a new IOException.
                    try {
                        response = chain.proceed(request);
                    } catch (Exception e) {
                         if (e instanceof SocketTimeoutException) {
                            recordTimeout(apUploadNetEntity,request,start,startrealtime);
                            throw e;
                        } else if(e instanceof IOException){
                        	throw e;
                        }
                    }

                    try {
                        end = System.nanoTime();
                        endrealtime = System.currentTimeMillis();
                        // Elapsed nanoseconds become milliseconds with the fraction cut off, e.g.
                        // 123456789 ns gives '123.456789' and then '123'.
                        String timeOut = String.valueOf((double) (end - start) / 1000000d);
                        apUploadNetEntity.setRsp_time(timeOut.substring(0, timeOut.indexOf(".")));
                        apUploadNetEntity.setRsp_time_other(String.valueOf(endrealtime - startrealtime));

                        apUploadNetEntity.setRsp_expires(HttpDateParser.parse(response.headers().get("Expires")));
                        apUploadNetEntity.setRsp_status(String.valueOf(response.code()));

                        contentType = response.headers().get("Content-Type");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only Content-Types containing 'text' or 'json' are buffered, e.g.
                    // 'application/json; charset=utf-8'; other responses pass through untouched
                    // and no record is uploaded for them.
                    if (response != null && response.body() != null && !TextUtils.isEmpty(contentType) && (contentType.contains("text") || contentType.contains("json"))) {
                        String responseContent = null;
                        try {
                            responseContent = response.body().string();
                        } catch (OutOfMemoryError error) {
                            // string() loads the whole body into memory, and running out of memory
                            // is reported to OkHttp as an IOException.
                            throw  new IOException();
                        }
                        // The stored length counts characters of the decoded string, which can be
                        // fewer than the bytes received for multi-byte text.
                        if (TextUtils.isEmpty(apUploadNetEntity.getReceive_length()) || "-1".equals(apUploadNetEntity.getReceive_length())) {
                            apUploadNetEntity.setReceive_length(responseContent.length() + "");
                        }

                        apUploadNetEntity.setReq_ip(NetworkUtil.resolveIpAddress(request.url().host()));
                        // Upload here depends on NetMonitorSdk.uploadEnabled, not on the
                        // monitorEnabled switch checked by MonitoredHttpsConnection.
                        if (NetMonitorSdk.uploadEnabled){
                            NetUploader.upload(apUploadNetEntity);
                        }

                        // 响应体已被读取，用读出的内容重新构造响应体
                        MediaType mediatype = response.body().contentType();
                        // The new body keeps the original media type, and the string is encoded
                        // again with that type's charset, or UTF-8 when none is given.
                        ResponseBody resBody = ResponseBody.create(mediatype, responseContent);   
                        
                        return  response.newBuilder().body(resBody).build();
                    } else if(response == null){
                      throw  new IOException();
                    } else  {
                        return response;
                    }

                }
            });
        }
    }

    /**
     * The reported timeout is NetMonitorSdk.timestamp when that is non-zero; otherwise it is the
     * elapsed milliseconds rounded down to whole seconds, e.g. 10480 ms gives '10000'. The record
     * is uploaded only when elapsed ms is at least timestamp, so with timestamp 15000 a timeout
     * after 10480 ms is not reported. The method is synchronized on the class, so concurrent
     * timeouts are handled one at a time.
     */
    private static synchronized void recordTimeout(APUploadNetEntity apUploadNetEntity, Request request, long start, long startrealtime) {
        String timeout;
        long end = System.nanoTime();
        long endrealtime = System.currentTimeMillis();

        long timeOut = (end - start) / 1000000L;
        long otherTimeOut = (endrealtime - startrealtime);

        DebugLog.logInfo("结束请求的时间", (String.valueOf(end / 1000 / 1000 / 1000) + "otherTimeout->" + otherTimeOut + "-->" + request.url()));

        apUploadNetEntity.setIs_timeout("1");
        if (NetMonitorSdk.timestamp !=0){
            timeout = NetMonitorSdk.timestamp+"";
        }else{
           timeout = (timeOut / 1000) * 1000 + "";
        }
        apUploadNetEntity.setTimeout(timeout);
        DebugLog.logInfo("超时时间", String.valueOf(timeOut) + "-->otherTimeout:" + otherTimeOut);

        if (timeOut >= NetMonitorSdk.timestamp) {
            apUploadNetEntity.setRsp_time_other(otherTimeOut + "");
            apUploadNetEntity.setRsp_time(timeOut + "");
            apUploadNetEntity.setReq_ip(NetworkUtil.resolveIpAddress(request.url().host()));
            if (NetMonitorSdk.uploadEnabled){
                NetUploader.upload(apUploadNetEntity);
            }

        }
    }


}
