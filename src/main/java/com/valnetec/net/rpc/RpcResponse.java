/*
 * Result of one RPC call as handed to a listener. RpcDispatcher.handleResponse builds it from the
 * request's appid, function and callback id, plus the status and message. The result map comes
 * from the server's hr field and is null when the request failed locally.
 */
package com.valnetec.net.rpc;

import java.util.Map;

public class RpcResponse {

    private short appId;
    private String functionName;
    private int callbackId;
    private Map result;
    private int status;
    private String message;

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    public Map getResult() {
        return result;
    }

    public void setResult(Map result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so subclasses print their own name.
        return String.format("%s{appid=%d, fn=%s, cb=%d, hr=%s, status=%d, msg=%s}",
                getClass().getName(), appId, functionName, callbackId, result, status, message);
    }
}
