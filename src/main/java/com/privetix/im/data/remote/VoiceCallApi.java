/*
 * Lazily created singleton that carries voice-call signalling in both directions over
 * BaseRpcManager at app id 4. Incoming requests are logged, and those with app id 4 are
 * rebroadcast on the EventBus under their function names. Each outgoing method sends one function
 * with uid plus the peer ids. Its handler then passes appid, the handler's second argument and a
 * payload to deliverResult. Only acceptCall reshapes the reply, turning it into an ImVoiceUrl.
 */
package com.privetix.im.data.remote;

import com.privetix.skeleton.module.im.entity.ImVoiceUrl;
import com.valnetec.base.log.Logger2;
import com.valnetec.base.pool.EventBus;
import com.valnetec.net.codec.MessageUtil;
import com.valnetec.net.rpc.BaseRpcManager;
import com.valnetec.net.rpc.RpcCallback;
import com.valnetec.net.rpc.RpcCommand;
import com.valnetec.net.rpc.RpcHandler;
import com.valnetec.net.rpc.RpcResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceCallApi extends BaseRpcManager{
    private static VoiceCallApi instance;
    public static VoiceCallApi getInstance() {
        if (instance == null) {
            synchronized (VoiceCallApi.class) {
                if (instance == null) {
                    instance = new VoiceCallApi();
                }
            }
        }

        return instance;
    }

    @Override
    public List<RpcCommand> getCommands() {
        // Lists six app-id-4 function names as this manager's commands. The heartbeat function
        // that sendVoiceHeartbeat sends is not among them.
        return Arrays.asList(new RpcCommand((short) 4, "message.voice_call"),
                new RpcCommand((short) 4, "message.voice_cancel"),
                new RpcCommand((short) 4, "message.voice_accept"),
                new RpcCommand((short) 4, "message.voice_reject"),
                new RpcCommand((short) 4, "message.voice_hangup"),
                new RpcCommand((short) 4, "message.voice_break"));
    }

    @Override
    public Map handleRpcRequest(short appid, String functionName, Map params) {
        // Requests with any app id are logged, but only app id 4 is posted to the EventBus, keyed
        // by function name with params as the payload. params is returned as the reply either way.
        Logger2.info("VoiceMessageManager", "handleRpcMessage(): appid=%d, fn=%s", appid, functionName);
        if (appid == 4) {
            EventBus.getInstance().post(functionName, params);
        }
        return params;
    }


    public void cancelCall(String uid, String callerUid, final RpcCallback<Object> callback){
        HashMap map = new HashMap();
        // cancelCall names the peer as obj_uid, while rejectCall and acceptCall send call_uid
        // instead.
        map.put("uid",uid);
        map.put("obj_uid",callerUid);
        sendRpcRequestEasy2((short) 4, "message.voice_cancel", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int appid, String errMessage, Map data, RpcCallback callback, RpcResponse resp, Object userData) {
                // The reply map is passed through unchanged as the payload, with the second
                // handler argument as the message.
                deliverResult(callback, appid, errMessage, data);
            }
        });
    }

    public void rejectCall(String uid, String callUid, final RpcCallback<Object> callback){
        HashMap map = new HashMap();
        map.put("uid",uid);
        map.put("call_uid",callUid);
        sendRpcRequestEasy2((short) 4, "message.voice_reject", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int appid, String errMessage, Map data, RpcCallback callback, RpcResponse resp, Object userData) {
                deliverResult(callback, appid, errMessage, data);
            }
        });
    }

    public void acceptCall(String uid, String callUid, final RpcCallback<ImVoiceUrl> callback){
        HashMap map = new HashMap();
        map.put("uid",uid);
        map.put("call_uid",callUid);

        sendRpcRequestEasy2((short) 4, "message.voice_accept", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int appid, String errMessage, Map response, RpcCallback callback, RpcResponse resp, Object userData) {

                // On appid 0 the call details are read from data.voice_url: option, url and sign
                // as strings, xid as a long and code as an int. Any other appid delivers a null
                // ImVoiceUrl.
                if (appid == 0) {
                    Map data = MessageUtil.getMap(response, "data");

                    Map voiceData = MessageUtil.getMap(data, "voice_url");
                    ImVoiceUrl imVoiceUrl = new ImVoiceUrl();
                    imVoiceUrl.setOption(MessageUtil.getString(voiceData, "option"));
                    imVoiceUrl.setUrl(MessageUtil.getString(voiceData, "url"));
                    imVoiceUrl.setSign(MessageUtil.getString(voiceData, "sign"));
                    imVoiceUrl.setXid(MessageUtil.getLong(voiceData,"xid"));
                    imVoiceUrl.setCode(MessageUtil.getInt(voiceData, "code"));
                    deliverResult(callback, appid, errMessage, imVoiceUrl);

                }else{
                    deliverResult(callback, appid, errMessage, null);
                }
            }
        });
    }

    public void hangupCall(String uid, String callUid, String objUid, final RpcCallback<Object> callback){
        HashMap map = new HashMap();
        map.put("uid",uid);
        map.put("call_uid",callUid);
        // Hang-up sends all three ids: uid, call_uid and obj_uid.
        map.put("obj_uid",objUid);

        sendRpcRequestEasy2((short) 4, "message.voice_hangup", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int appid, String errMessage, Map data, RpcCallback callback, RpcResponse resp, Object userData) {
                deliverResult(callback, appid, errMessage, data);
            }
        });
    }

    public void sendVoiceHeartbeat(String uid, String callUid, String objUid, final RpcCallback<Object> callback){
        HashMap map = new HashMap();
        map.put("uid",uid);
        map.put("call_uid",callUid);
        map.put("obj_uid",objUid);

        // The heartbeat sends the same three ids as a hang-up, and its raw reply map becomes the
        // payload.
        sendRpcRequestEasy2((short) 4, "message.voice_on_heartbeat", map, callback, new RpcHandler() {
            @Override
            protected void handleRpcResult(int appid, String errMessage, Map data, RpcCallback callback, RpcResponse resp, Object userData) {
                deliverResult(callback, appid, errMessage, data);
            }
        });
    }
}
