/*
 * Text message with no fields of its own; its own CREATOR brings it back as a TextMessage using
 * the base parcel layout.
 */
package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文本消息
 */
public class TextMessage extends CocoMessage {

    public static final Parcelable.Creator<TextMessage> CREATOR = new MessageCreator<>(TextMessage.class);

    public TextMessage() {
        super();
    }

    public TextMessage(Parcel in) {
        super(in);
    }


}
