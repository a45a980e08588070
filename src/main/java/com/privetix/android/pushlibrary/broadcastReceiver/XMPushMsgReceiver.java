/*
 * Receives MiPush SDK callbacks and forwards push payloads to the rest of the app as broadcasts.
 * The pass-through, notification-arrived and notification-clicked callbacks each record the
 * message's topic, alias or user account and log it when PushLogger allows. Each then parses the
 * JSON content into an integer action and a data string and sends them through PushBroadcastHelper
 * under an action specific to that callback. When the payload's autoSend is "1", an arrival or a
 * click is also counted in a SharedPreferences file through putStringSet. Command and registration
 * results update the cached registration id, alias, topic or accept-time window only when the
 * result code is 0.
 */
package com.privetix.android.pushlibrary.broadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.privetix.android.pushlibrary.util.PushLogger;
import com.privetix.skeleton.module.pushmessage.PushBroadcastHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class XMPushMsgReceiver extends PushMessageReceiver {
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    public static final String ACTION_ROUTER_ACTIVITY_SEND = "cn.privetix.ttxx.what.broadcastReceiver.sendpush";
    public static final String ACTION_OTHER_MODULE_RECEIVER = "com.privetix.broadcastReceiver.report";

    public static final String RECEIVER_ACTION = "receiver_action";
    public static final String RECEIVER_DATA = "receiver_data";
    public static final String RECEIVER_ACTION_REPORT = "receiver_action_report";

    public static final String SP_XIAOMI_MESSAGE_CLICK_KEY = "sp_xiaomi_message_click_key";
    public static final String SP_XIAOMI_MESSAGE_RECEIVER_KEY = "sp_xiaomi_message_receiver_key";
    public static final String SP_XIAOMI_MESSAGE_FILE = "sp_xiaomi_message_file";
    public static final String SP_XIAOMI_MESSAGE_VALUE = "sp_xiaomi_message_value";
    public static final String XIAOMI_MESSAGE_CLICK = "60000192";
    public static final String XIAOMI_MESSAGE_RECEIVER = "60000191";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty of topic, alias and user account is recorded, checked in that
        // order.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        if (PushLogger.isLoggable(context.getPackageName())) {
            PushLogger.log(message.toString());
        }
        String action = "com.feiteng.lieyou.push_message_arrived_through_action";
        // Pass-through messages go through the same path as clicks but with isClick false, so they
        // are never counted.
        handleMessageArrive(context, false, message, action);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        if (PushLogger.isLoggable(context.getPackageName())) {
            PushLogger.log(message.toString());
        }
        String action = "com.feiteng.lieyou.push_message_click";
        handleMessageArrive(context, true, message,action);
    }

    private void handleMessageArrive(Context context, boolean isClick, MiPushMessage miPushMessage, String action) {
        mMessage = miPushMessage.getContent();
        // Empty or null content skips everything, including the broadcast and the click report.
        if (!TextUtils.isEmpty(mMessage)) {
                try {
                    // The broadcast goes out first; a parse failure inside sendBroadcast is caught
                    // there, so the report on the next line still runs.
                    sendBroadcast(context, action, mMessage);
                    // This report runs for pass-through messages as well as for clicks, because
                    // both callbacks reach this method.
                    MiPushClient.reportMessageClicked(context, miPushMessage);
                    // Content that is not a JSON object throws here and the exception is caught
                    // below, so nothing is counted.
                    JSONObject jsonObject = new JSONObject(mMessage);
                    String autoSend = jsonObject.optString("autoSend");
                    //点击
                    if ("1".equals(autoSend) && isClick) {
                        putStringSet(context, SP_XIAOMI_MESSAGE_CLICK_KEY, SP_XIAOMI_MESSAGE_VALUE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        if (PushLogger.isLoggable(context.getPackageName())) {
            PushLogger.log(message.toString());
        }
        String action = "com.feiteng.lieyou.push_message_arrived_action";
        // Unlike the click path there is no empty check here; null, empty or non-JSON content
        // makes both parses throw, both throws are caught, and nothing is sent or counted.
        sendBroadcast(context, action, mMessage);
        try {
            JSONObject jsonObject = new JSONObject(mMessage);
            String autoSend = jsonObject.optString("autoSend");
            if ("1".equals(autoSend)) {
                // Arrivals are counted under their own key in the same preferences file as clicks.
                putStringSet(context, SP_XIAOMI_MESSAGE_RECEIVER_KEY, SP_XIAOMI_MESSAGE_VALUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将消息内容作为广播发送
     *
     * @param context    上下文
     * @param action     广播的action
     * @param msgContent 需要发送的消息
     */
    private void sendBroadcast(Context context, String action, String msgContent) {
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            // optInt yields 0 when action is missing or not numeric, so receivers must treat 0 as
            // no action.
            int actionCode = jsonObject.optInt("action");
            String data = jsonObject.optString("data");
            Intent intent = new Intent();
            intent.putExtra("action", actionCode);
            intent.putExtra("data", data);
            intent.setAction(action);
            // The intent carries only the callback-specific action plus the parsed action code and
            // data.
            PushBroadcastHelper.sendPushBroadcast(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串存放在ArrayList中，保存在sp文件里面
     *
     * @param context Context
     * @param hashKey String
     * @param value   String
     */
    public void putStringSet(Context context, String hashKey, String value) {
        Log.e("!!@@Dev", "");
        List<String> arrayList;
        Set stringSet = new HashSet<>();
        Set<String> stringSets;
        //从sp文件中获取数据
        stringSets = getSharedPreferences(context).getStringSet(hashKey, new HashSet<>());
        // On the first call the set is empty, and a new one-element list is stored.
        if (stringSets.size() > 0) {
            Iterator it = stringSets.iterator();
            arrayList = new ArrayList<>();
            ArrayList<String> arr = null;
            // Only the last element the iterator yields is kept; the set written below holds a
            // single list, so a later read finds just that one.
            while (it.hasNext()) {
                arr = (ArrayList<String>) it.next();
            }
            if (arr != null) {
                arrayList.addAll(arr);
                // The old entries are copied and value is appended, so a stored list of 2 becomes
                // 3.
                arrayList.add(value);
                stringSet.add(arrayList);
                Log.e("!!@@Dev", "key=" + hashKey + "  arrayList.size()=" + arrayList.size());
            } else {
                arrayList.add(value);
                stringSet.add(arrayList);
                Log.e("!!@@Dev", "key=" + hashKey + "  arrayList.size()=" + arrayList.size());
            }

        } else {
            arrayList = new ArrayList<>();
            arrayList.add(value);
            stringSet.add(arrayList);
            Log.e("!!@@Dev", "key=" + hashKey + "  xiaoyu 0 arrayList.size()=" + arrayList.size());
        }
        // commit writes synchronously, so the read-back on the next line sees the new value.
        getSharedPreferences(context).edit().putStringSet(hashKey, stringSet).commit();
        // The returned count is discarded; the call serves only to log it.
        getStringArraySetCount(context, hashKey);
    }


    public SharedPreferences getSharedPreferences(Context context) {
        // Both the click and arrival keys live in this one preferences file.
        return context.getSharedPreferences(SP_XIAOMI_MESSAGE_FILE, Context.MODE_APPEND);
    }

    /**
     * Returns the size of the last list found under hashKey, or 0 when nothing is stored, e.g. 3
     * after three counted clicks.
     */
    public int getStringArraySetCount(Context context, String hashKey) {
        Set<String> stringSet;
        stringSet = getSharedPreferences(context).getStringSet(hashKey, new HashSet<>());

        if (stringSet.size() > 0) {
            List<String> arrayList = null;
            Iterator it = stringSet.iterator();
            while (it.hasNext()) {
                arrayList = (ArrayList<String>) it.next();
            }
            if (arrayList != null) {
                Log.e("!!@@Dev", "key=" + hashKey + "  getStringArraySetCount arrayList.size()=" + arrayList.size());
                return arrayList.size();
            }
        }
        return 0;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list gives null instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each command updates its cached field only when the result code is 0.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // For accept-time the first argument is the start and the second is the end of the
            // window.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

        if (PushLogger.isLoggable(context.getPackageName())) {
            PushLogger.log(message.toString());
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // The registration callback only ever sets the registration id.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }

        Log.i("xiaomi-push", message.toString());
        if (PushLogger.isLoggable(context.getPackageName())) {
            PushLogger.log(message.toString());
        }
    }
}
