package im.coco.sdk.message;

/**
 * 不识别的message
 */
public class UnknownMessage extends CocoMessage {

}
