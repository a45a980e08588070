package im.coco.sdk.message;

import im.coco.sdk.talk.TalkInfo2;

import org.json.JSONObject;

/**
 * 消息处理
 */
public interface MessageResolver {

    /**
     * 执行更新
     */
    long updateMessage(CocoMessage message, long rowId);

    /**
     * 标准化JSON
     */
    JSONObject normalizeJson(int messageType, JSONObject json);

    /**
     * 生成消息Id
     */
    String generateMessageId(CocoMessage cocoMessage);

    /**
     * 获取TargetId
     */
    String getTargetId(CocoMessage cocoMessage);

    /**
     * 执行插入操作
     */
    long insertMessage(CocoMessage message);

    /**
     * 查找rowId
     */
    long findRowId(TalkInfo2 talkInfo, String messageId);

    /**
     * 查找最新Message
     */
    CocoMessage findLatestMessage(TalkInfo2 talkInfo, int talkId);


}
