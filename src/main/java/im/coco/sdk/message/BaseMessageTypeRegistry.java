package im.coco.sdk.message;

/**
 * MessageTypeRegistry under the name the app's registry extends.
 */
public abstract class BaseMessageTypeRegistry extends MessageTypeRegistry {
}
