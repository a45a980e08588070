/*
 * Runs an HTTP GET on a new background thread and hands the response body or the failure back
 * through a Handler to a ResponseCallback. get stores the callback in a field and starts the
 * worker. doGet builds the query, connects, reads the body with streamToString, and posts message
 * 1 with the text or message 2 with any exception. handleMessage then dispatches that message to
 * the callback. All calls on one instance share the callback field, so a later get changes the
 * target for results still pending.
 */
package com.privetix.aipaiupdate.update.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class HttpGetRequester {

    private ResponseCallback callback;

    public interface ResponseCallback {
        void onSuccess(String result);

        void onFailure(Exception e);
    }

    public void get(final String url, final HashMap<String, String> params, final ResponseCallback callback) {

        this.callback = callback;

        new Thread(new Runnable() {
            @Override
            public void run() {
                doGet(url, params);
            }
        }).start();

    }

    private void doGet(final String url, final HashMap<String, String> params) {

        try {
            StringBuilder sb = new StringBuilder();
            // Joins the parameters as key=value pairs separated by &, URL-encoding values in UTF-8
            // but not keys, in HashMap iteration order; for example {a: "x y"} gives a=x+y.
            if (params != null) {
                int pos = 0;
                for (String key : params.keySet()) {
                    if (pos > 0) {
                        sb.append("&");
                    }
                    sb.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                    pos++;

                }
            }

            // The encoded pairs are appended straight onto url, so any separator they need must
            // already end url.
            String getUrl = url + sb.toString();
            URL u = new URL(getUrl);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();

            // Connect and read each give up after 5 seconds, which lands in the catch block and
            // posts a failure message.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            //设置内容类型
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Connection", "Keep-Alive");

            conn.connect();
            // Only status 200 counts as success; any other code posts message 2 with no exception
            // attached, so onFailure receives null.
            if (conn.getResponseCode() == 200) {
                String result = streamToString(conn.getInputStream());
                // A null body means streamToString has already posted its own failure message, so
                // only the connection is closed here.
                if (result == null) {
                    conn.disconnect();
                    return;
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
                Log.e("requestGet", "Get方式请求成功，result--->" + result);
            } else {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
                Log.e("requestGet", "Get方式请求失败");
            }
            conn.disconnect();
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = e;
            handler.sendMessage(msg);
            Log.e("requestGet", e.toString());
        }

    }

    /**
     * With no Looper argument this Handler binds to the Looper of the thread that builds the
     * requester, so callbacks run there rather than on the worker; that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1: {
                    if (callback != null) {
                        callback.onSuccess((String) message.obj);
                    }
                    break;
                }
                case 2: {
                    if (callback != null) {
                        callback.onFailure((Exception) message.obj);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Reads the whole stream into memory in 1 KB chunks and decodes it with the platform default
     * charset; on error it posts failure message 2 itself and returns null.
     */
    public String streamToString(InputStream is) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 将输入流转移到内存输出流中
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // 将内存流转换为字符串
            String json = "";
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            json = new String(byteArray);
            return json;
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = e;
            handler.sendMessage(msg);
            Log.e("streamToString", e.toString());
        }
        return null;
    }
}
