/*
 * Receives either a fetched response body or an error message.
 */
package com.privetix.thirdpaysdk.util;

public interface ResultCallback {
        public abstract void onSuccess(String jsonString);//成功拿到数据

        public abstract void onError(String reason);//拿数据失败,错误信息
}
