/*
 * Lazily created singleton client for customer-service and user-activity calls, sent over
 * BaseRpcManager at app id 4. Each public method builds a parameter map, sends it with
 * sendRpcRequestEasy2 and supplies an RpcHandler that turns the reply into a deliverResult call on
 * the caller's RpcCallback. handleRpcRequest returns null for any incoming request.
 */
package com.privetix.im.data.remote;

import com.valnetec.net.codec.MessageUtil;
import com.valnetec.net.rpc.BaseRpcManager;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.rpc.RpcCommand;
import com.valnetec.net.rpc.RpcHandler;
import com.valnetec.net.rpc.RpcResponse;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.FileMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 服务相关接口<br>
 * <p>
 *
 */
public class ServeApi extends BaseRpcManager {
    private static ServeApi instance;
    public static ServeApi getInstance() {
        if (instance == null) {
            synchronized (ServeApi.class) {
                if (instance == null) {
                    instance = new ServeApi();
                }
            }
        }

        return instance;
    }

    private ServeApi() {
        // BaseRpcManager's registerAllCommands runs once, when the first getInstance builds the
        // singleton.
        registerAllCommands();
    }

    /**
     * 初始IM服务
     */
    public void initServe(String uid, final RpcCallback<String> callback) {
        Map params = new HashMap();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("uid", uid);

        sendRpcRequestEasy2((short) 4, "newaipai.cs_serve_init", params, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int appid, String functionName, Map data, RpcCallback callback, RpcResponse resp, Object userData) {
                // An appid of 0 counts as success. In that case result defaults to -1 when absent,
                // and the data field is delivered as the serve key. Any other appid delivers
                // result 0 with the server's msg text and an empty key.
                if (appid == 0) {
                    int result = MessageUtil.getIntOrDefault(data, "result", -1);
                    String servekey = MessageUtil.getString(data, "data");

                    deliverResult(callback, result, "success", servekey);
                } else {
                    String errMessage = MessageUtil.getString(data, "msg");
                    deliverResult(callback, 0, errMessage, "");
                }
            }
        });
    }

    /**
     * 客服留言
     */
    public void leaveMessage(CocoMessage message, boolean save, RpcCallback<Integer> callback) {
        Map params = new HashMap();
        // content holds the nested map from buildMessageParams. category and msgtype carry the
        // enum constant names in lower case, and save is sent as 1 or 0.
        params.put("content", buildMessageParams(message));
        params.put("category", message.getCategory().name().toLowerCase());
        params.put("msgtype", message.getTyped().name().toLowerCase());
        params.put("recverid", message.getReceiverId());
        params.put("save", save? 1: 0);

        sendRpcRequestEasy2((short) 4, "newaipai.cs_leave_a_msg", params, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int appid, String functionName, Map data, RpcCallback callback, RpcResponse resp, Object userData) {
                // The reply body is ignored. appid is delivered as both the result code and the
                // Integer payload, with the function name as the message.
                deliverResult(callback, appid, functionName, appid);
            }
        });
    }

    private static Map<String, Object> buildMessageParams(CocoMessage message) {
        // A null message gives a null map.
        Map<String, Object> messageParams = null;
        if (message != null) {
            messageParams = new HashMap<>();
            messageParams.put("data", message.getMessageData());
            String dataType;
            // Message type 0 maps to txt, 1 maps to img, and any other value maps to other.
            switch (message.getMessageType()) {
                case 0:
                    dataType = "txt";
                    break;
                case 1:
                    dataType = "img";
                    break;
                default:
                    dataType = "other";
                    break;
            }
            messageParams.put("type", dataType);
            try {
                // extra carries the message JSON with v set to 1. If building it throws
                // JSONException, the stack trace is printed and extra is left out.
                JSONObject json = message.toJson();
                json.put("v", 1);
                messageParams.put("extra", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // File messages also send their thumbnail URL as small_url and their message URL as
            // big_url.
            if (message instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) message;
                messageParams.put("small_url", fileMessage.getThumbnailUrl());
                messageParams.put("big_url", fileMessage.getMessageUrl());
            }
        }
        return messageParams;
    }

    /**
     * 阻止消息传送
     * @param blockState 0阻止信息传送 1允许消息传送
     */
    public void setUserActive(int blockState, RpcCallback<Integer> callback) {
        // Only a blockState of 1 selects set_user_active, and 0 or any other value selects
        // set_user_inactive. The request carries no parameters.
        String functionName = blockState == 1? "message.set_user_active": "message.set_user_inactive";
        sendRpcRequestEasy2((short) 4, functionName, new HashMap(), callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int appid, String functionName, Map data, RpcCallback callback, RpcResponse resp, Object userData) {
                // As in leaveMessage, appid is delivered as both the result code and the payload.
                deliverResult(callback, appid, functionName, appid);
            }
        });
    }


    @Override
    public Map handleRpcRequest(short appid, String functionName, Map params) {
        return null;
    }

    @Override
    public List<RpcCommand> getCommands() {
        return null;
    }
}
