package im.coco.sdk.message;

/**
 * MessageResolver under the name the app's resolver implements.
 */
public interface IMessageResolver extends MessageResolver {
}
