/*
 * Produces the full id-to-class table of message types: the built-in types at fixed ids plus the
 * subclass's custom types. Each call builds a new SparseArray.
 */
package im.coco.sdk.message;

import android.util.SparseArray;

/**
 * @desc 消息类型注册器
 */
public abstract class MessageTypeRegistry {

    public final SparseArray<Class<? extends CocoMessage>> getMessageTypes() {
        SparseArray<Class<? extends CocoMessage>> types = new SparseArray<>();
        /**
         * 内置消息类型
         * 1000及以下为保留消息类型值,开发者自定义消息类型值不可以设置在这个范围内
         */
        types.put(-1, UnknownMessage.class);
        types.put(0, TextMessage.class);
        types.put(1, ImageMessage.class);
        types.put(2, AudioMessage.class);
        types.put(101, LocationMessage.class);
        types.put(102, FileMessage.class);
        types.put(103, CocoMessage.class);
        /**
         *  1000以上 用户自定义消息类型值
         */
        final SparseArray<Class<? extends CocoMessage>> customMessages = getCustomMessageTypes();
        // A null result from getCustomMessageTypes leaves only the built-ins. Each custom id must
        // be above 1000: 1001 is accepted and 1000 throws IllegalArgumentException. All built-in
        // ids are 1000 or below, so no custom type can replace a built-in entry.
        if (customMessages != null) {
            int count = customMessages.size();
            for (int i = 0; i < count; i++) {
                if (customMessages.keyAt(i) <= 1000){
                    throw new IllegalArgumentException(String.format(
                            "Invalid message type value：%s,Class = %s.This message type value must be greater than reserve value: %s",
                            customMessages.keyAt(i), customMessages.valueAt(i).getName(), 1000));
                }
                types.put(customMessages.keyAt(i), customMessages.valueAt(i));
            }
        }
        return types;
    }

    /**
     * 返回用户自定义的消息类型集合
     * 每种消息类型的id>1000
     */
    protected abstract SparseArray<Class<? extends CocoMessage>> getCustomMessageTypes();
}
