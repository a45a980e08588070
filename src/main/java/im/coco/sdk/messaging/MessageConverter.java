/*
 * Two-way conversion between CocoMessage and a wire form T; DefaultMessagePacker writes the save
 * flag into the payload.
 */
package im.coco.sdk.messaging;

import im.coco.sdk.message.CocoMessage;

/**
 * Description :解析服务端返回的数据
 */
public interface MessageConverter<T> {

    CocoMessage parse(T t);

    T serialize(CocoMessage message,boolean save);
}
