/*
 * Receives a message together with a typed companion value; MessageStore.buildResult uses it with
 * a Map.
 */
package im.coco.sdk.messaging;

import im.coco.sdk.message.CocoMessage;

public interface MessageCallback<T> {

    void onMessage(CocoMessage message,T t);

}
