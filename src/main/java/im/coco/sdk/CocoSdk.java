/*
 * Static entry point that sets up the SDK once and then serves its configuration and services.
 * initialize copies the given config and fills in a default talk service and message resolver when
 * they are unset. It then initializes the network client, SdkContext and the message type
 * registry, in that order, before setting the flag. The getters read the copied config, so they
 * need initialize to have run first.
 */
package im.coco.sdk;

import com.valnetec.net.client.NetworkClient;

import im.coco.sdk.core.SdkContext;
import im.coco.sdk.messaging.MessageManager;
import im.coco.sdk.messaging.MessageStore;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.CocoMessageResolver;
import im.coco.sdk.message.MessageResolver;
import im.coco.sdk.talk.TalkDao;
import im.coco.sdk.talk.TalkDaoImpl;

/**
 * SDK配置、IM操作接口入口
 *
 */
public class CocoSdk {

    private static volatile boolean initialized = false;

    private static SdkConfig config;

    private static final SdkContext client = new SdkContext();

    public static void initialize(SdkConfig sdkConfig) {
        // A second call, even with a different config, returns without changing anything.
        if (initialized) {
            return;
        }

        // The defaults below are filled into this copy, so the caller's config object keeps its
        // null fields.
        config = new SdkConfig(sdkConfig);
        if (config.talkService == null) {
            config.talkService = new TalkDaoImpl();
        }
        if (config.messageFactory == null) {
            config.messageFactory = new CocoMessageResolver();
        }

        NetworkClient.init(config);

        // IMDatabase and SdkContext.getServerSession depend on the context and connection stored
        // here.
        SdkContext.initialize(config.context, config.serverConnection);

        CocoMessage.registerTypes(config.messageOptions);

        // Set last, so if any step above throws, the flag stays false and initialize can be called
        // again.
        initialized = true;
    }

    public static MessageStore getStore() {
        return MessageManager.getInstance();
    }

    /**
     * 获取会话管理的Api
     */
    public static TalkDao getTalkService() {
        // config is only assigned in initialize, so this throws NullPointerException when called
        // earlier.
        return config.talkService;
    }

    public static MessageResolver getMessageFactory() {
        return config.messageFactory;
    }

    /**
     * The SDK's user side, e.g. to switch the current user.
     */
    public static SdkContext getClient() {
        return client;
    }

}
