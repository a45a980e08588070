package im.coco.sdk.talk;

/**
 * @desc Talk目标
 */
public class TalkTarget {

    public final String targetId;
    public final int unreadCount;
    public final TalkType talkType;

    public TalkTarget(String targetId, int unreadCount, TalkType talkType) {
        this.targetId = targetId;
        this.unreadCount = unreadCount;
        this.talkType = talkType;
    }
}
