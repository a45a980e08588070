/*
 * Sends a GET request on a new background thread and hands the response body, or an error message,
 * to a ResultCallback. The callback therefore runs on that worker thread, and UI code must post
 * back to the main thread itself.
 */
package com.privetix.thirdpaysdk.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public static void fetchAsync(final String url,final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL request = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) request.openConnection();
                    connection.setRequestMethod("GET");
                    // Both timeouts are 10 seconds, so a stalled connect or read ends in an
                    // IOException reported as a network error.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setDoInput(true);

                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line terminators, so a multi-line body arrives joined
                        // with no separator.
                        result.append(line);
                    }

                    connection.disconnect();
                    inputStream.close();
                    reader.close();

                    // An empty body is reported as a read failure instead of being passed to
                    // onSuccess.
                    if (TextUtils.isEmpty(result) || result.equals("")){
                        if(callback!=null){
                            callback.onError("读取数据失败");
                        }
                    }else {
                        if (callback != null) {
                            callback.onSuccess(result.toString());
                        }
                    }
                } catch (IOException e) {
                    // HTTP error statuses also land here, because getInputStream throws an
                    // IOException for them.
                    if(callback!=null){
                        callback.onError("网络异常");
                    }
                }
            }
        }).start();
    }
}
