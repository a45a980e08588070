/*
 * Fetches the update description from the URL held by UpdateManager and turns it into an
 * UpdateResponseInfo for an UpdateCallback. HttpGetRequester makes the request. On success, the
 * body is read as a JSON envelope whose code must be 0, and Gson maps its data object onto
 * UpdateResponseInfo. A parse failure after a code-0 reply is reported as a success carrying the
 * local version, so UpdateManager treats it as no update; other failures go to onError.
 */
package com.privetix.aipaiupdate.update;

import com.privetix.aipaiupdate.update.network.HttpGetRequester;
import com.privetix.aipaiupdate.update.util.StringUtils;
import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

public class UpdateChecker {
    /**
     * Throws before any request when no update URL was set, so setUpdateUrl must run first;
     * requestUpdateInfo catches this and reports it as an error.
     */
    public static void checkUpdate(final UpdateCallback callback){
        if(StringUtils.isEmpty(UpdateManager.getInstance().getUpdateUrl())){
            throw new IllegalArgumentException("PrivetixUpdateManager must setUpdateInfoUrl");
        }
        new HttpGetRequester().get(UpdateManager.getInstance().getUpdateUrl(), null,
                new HttpGetRequester.ResponseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        String errorMsg="";
                        boolean isDataReceived = false;
                        boolean isParseSuccess = false;
                        Exception error = null;
                        try{
                            if (!StringUtils.isEmpty(content)) {
                                JSONObject json= new JSONObject(content);
                                // optInt yields 0 when code is missing too, so a body without any
                                // code field still counts as received.
                                if(json.optInt("code")==0){
                                    isDataReceived = true;
                                    try {
                                        UpdateResponseInfo info;
                                        // optJSONObject returns null when data is absent; the
                                        // toString call then throws, and that lands in the inner
                                        // catch with isDataReceived already true.
                                        JSONObject data = json.optJSONObject("data");
                                        Gson gson = new Gson();
                                        info = gson.fromJson(data.toString(), UpdateResponseInfo.class);
                                        if (info != null) {
                                            isParseSuccess = true;
                                            if (callback != null) {
                                                callback.onSuccess(info);
                                            }
                                        } else {
                                            errorMsg="info is null";
                                        }
                                    } catch (Exception e) {
                                        error = e;
                                    }
                                }else {
                                    errorMsg="code = "+json.optInt("code");
                                }
                            }else {
                                errorMsg="string return back is null or empty";
                            }
                        }catch (Exception e){
                            error = e;
                        }
                        if (error != null) {
                            // 数据解析失败时返回当前版本号，视为无需更新
                            if(isDataReceived && callback!=null){
                                UpdateResponseInfo info = new UpdateResponseInfo();
                                info.setVersionName("."+UpdateManager.getInstance().getVersionCode());
                                callback.onSuccess(info);
                                return;
                            }
                            error.printStackTrace();
                            errorMsg="gson error";
                        }
                        // onError fires only if code 0 was never seen; after a code-0 reply with a
                        // null parse result, neither callback is called.
                        if(!isParseSuccess && !isDataReceived && callback!=null){
                            callback.onError(errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onError(e != null ? e.toString() : "未知原因");
                        }
                    }
                });
    }

    public interface UpdateCallback {
        void onSuccess(UpdateResponseInfo info);
        void onError(String errorMsg);
    }
}
