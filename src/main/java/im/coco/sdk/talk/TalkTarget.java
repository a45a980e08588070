/*
 * Immutable result of resolveTarget, holding the target id for a talk, its unread count and its
 * talk type.
 */
package im.coco.sdk.talk;

/**
 * @desc Talk目标
 */
public class TalkTarget {

    public final String targetId;
    public final int unreadCount;
    public final TalkInfo2 talkType;

    public TalkTarget(String targetId, int unreadCount, TalkInfo2 talkType) {
        this.targetId = targetId;
        this.unreadCount = unreadCount;
        this.talkType = talkType;
    }
}
