/*
 * Network configuration extended with the SDK's message type registry, talk service and message
 * resolver. The main constructor leaves the two services null so CocoSdk.initialize can supply
 * defaults. The copy constructor carries all three over along with the base settings.
 */
package im.coco.sdk;

import android.content.Context;

import com.valnetec.net.NetConfig;
import com.valnetec.net.server.ServerConnection;

import im.coco.sdk.message.MessageResolver;
import im.coco.sdk.message.MessageTypeRegistry;
import im.coco.sdk.talk.TalkDao;

public class SdkConfig extends NetConfig {

    public final MessageTypeRegistry messageOptions;

    public TalkDao talkService;

    public MessageResolver messageFactory;

    public SdkConfig(Context context, boolean isDebug, ServerConnection connection, MessageTypeRegistry registry) {
        super(context, isDebug, connection);
        this.messageOptions = registry;
    }

    public SdkConfig(SdkConfig config) {
        super(config);
        messageOptions = config.messageOptions;
        talkService = config.talkService;
        messageFactory = config.messageFactory;
    }
}
