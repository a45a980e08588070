/*
 * Collects request parameters in a concurrent map and turns them into OkHttp requests. appendQuery
 * puts them on a GET URL as an encoded query string. buildRequest sends them as a POST form, or as
 * a multipart form when any value is an existing file. getTag joins the raw pairs into one
 * "key=value&..." string. With a callback, file parts are streamed in 2048-byte reads, and the
 * bytes sent so far are reported after each read.
 */
package com.welretra.network.http;

import android.net.Uri;
import android.text.TextUtils;

import okio.BufferedSink;
import okio.Buffer;
import okio.Okio;
import okio.Source;

import com.welretra.network.api.Attributes;
import com.welretra.network.api.ResponseCallback;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HttpPost 请求参数封装
 * */
public class RequestParams implements Attributes {
    protected final ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
    @Override
    public void put(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values, so they are skipped here instead of
        // throwing.
        if(key != null && value != null) {
            this.params.put(key, value);
        }
    }
    @Override
    public boolean contains(String key) {
        // The key must be non-null, since ConcurrentHashMap.get(null) throws NullPointerException.
        return this.params.get(key) != null;
    }
    @Override
    public String getTag() {
        // Pair order follows the map's iteration order, not insertion order: {a=1, b=2} may give
        // "a=1&b=2" or "b=2&a=1". An empty map gives "".
        StringBuffer buffer = new StringBuffer();
        for(ConcurrentHashMap.Entry<String, Object> entry : this.params.entrySet()) {
            if(buffer.length() > 0) {
                buffer.append("&");
            }
            buffer.append(entry.getKey())
                  .append("=")
                  .append(entry.getValue());
        }
        return buffer.toString();
    }

    /***
     * 将HttpGet请求放到URL后面
     * @param url url地址
     * @param builder 建造者
     * @return Request
     * */
    Request appendQuery(String url, Request.Builder builder) {
        String tag = getTag();
        // The tag is used here only to test for parameters; with none, the URL is built unchanged.
        if(!TextUtils.isEmpty(tag)) {
            if (!url.contains("?")) {
                url += "?";
            } else {
                url += "&";
            }
            // Keys and values are encoded here, so "&", "=", "#" and "%" reach the server as typed;
            // the tag itself stays raw for signing.
            StringBuilder query = new StringBuilder();
            for(ConcurrentHashMap.Entry<String, Object> entry : this.params.entrySet()) {
                // Example: key "q" with value "a&b" is appended as "q=a%26b".
                query.append(query.length() > 0 ? "&" : "").append(Uri.encode(entry.getKey()))
                        .append("=").append(Uri.encode(String.valueOf(entry.getValue())));
            }
            url += query;
        }
        return builder.url(url).build();
    }

    /**
     * 创建一个HttpPost request
     * @param builder 建造者
     * @param responseCallback 请求回调
     * */
    Request buildRequest(Request.Builder builder, ResponseCallback responseCallback) {
        // names and files are parallel lists: index i of one belongs to index i of the other. A
        // File value that is a directory or does not exist is left out entirely; any other value
        // becomes text through String.valueOf.
        List<String> names = new ArrayList<>();
        List<File> files = new ArrayList<>();
        List<NameValue> nameValues = new ArrayList<>();
        for(Map.Entry<String, Object> entry : this.params.entrySet()) {
            if(entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                if(file.isFile() && file.exists()) {
                    names.add(entry.getKey());
                    files.add(file);
                }
            } else {
                NameValue value = new NameValue(entry.getKey(), String.valueOf(entry.getValue()));
                nameValues.add(value);
            }
        }
        // A single usable file switches the whole request to multipart.
        if(files.size() > 0) {
            return buildMultipartRequest(builder, files, names, nameValues, responseCallback);
        } else {
            return buildFormRequest(builder, nameValues);
        }
    }

    private Request buildFormRequest(Request.Builder builder, List<NameValue> nameValues) {
        FormBody.Builder formBody = new FormBody.Builder();
        for(NameValue value : orEmpty(nameValues)) {
            formBody.add(value.name, value.value);
        }
        return builder.post(formBody.build()).build();
    }

    /**
     * Files come first as parts, followed by the text fields.
     */
    private Request buildMultipartRequest(Request.Builder builder, List<File> files, List<String> names, List<NameValue> nameValues, ResponseCallback responseCallback) {
        nameValues = orEmpty(nameValues);
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if(files != null) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                String fileName = file.getName();
                RequestBody fileBody = null;
                if (responseCallback != null) {
                    // The MIME type comes from the file name's extension through the JDK file-name
                    // map; an unknown extension gives application/octet-stream. With a callback,
                    // the body reports upload progress.
                    fileBody = fileBody(MediaType.parse(guessMimeType(fileName)), file, responseCallback);
                } else {
                    fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                }
                // Uses the field name at the same index as the file.
                String fileField = "form-data; name=\"" + names.get(i) + "\"; filename=\"" + fileName + "\"";
                multipartBody.addPart(Headers.of("Content-Disposition", fileField), fileBody);
            }
        }
        for(NameValue value : nameValues) {
            multipartBody.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + value.name + "\""),
                    RequestBody.create(null, value.value));
        }
        return builder.post(multipartBody.build()).build();
    }

    private List<NameValue> orEmpty(List<NameValue> list) {
        return list == null ? new ArrayList<NameValue>() : list;
    }

    private String guessMimeType(String name) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(name);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /***
     * NameValue
     * HttpPost 字段和值的封装，用于form表单上传
     * */
    public static class NameValue {
        String name;
        String value;
        public NameValue() {

        }
        public NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /***
     * 创建文件请求内容
     * @param finalType 文件类型
     * @param file 本地文件
     * @param responseCallback 回调类
     * @return RequestBody
     * */
    public static RequestBody fileBody(final MediaType finalType, final File file, final ResponseCallback responseCallback) {
        // contentLength reads the file's current size on every call, including each progress
        // report.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return finalType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buffer = new Buffer();
                    Long readCount = 0L;
                    Long length = 0L;
                    // Each read moves up to 2048 bytes into the buffer, and sink.write then drains
                    // exactly that many, so the buffer is empty before the next read. Example for
                    // a 5000-byte file: reads of 2048, 2048 and 904 bytes give onProgress(2048,
                    // 5000), (4096, 5000) and (5000, 5000).
                    while ((length = source.read(buffer, 2048)) != -1) {
                        sink.write(buffer,length);
                        readCount += length;
                        responseCallback.onProgress(readCount, contentLength());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Non-IO exceptions, such as one thrown from the callback, are wrapped, so
                    // callers only see IOException. The source is closed in finally either way.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                } finally {
                    if (source != null) {
                        source.close();
                    }
                }
            }
        };
    }
}
