package im.coco.sdk.talk;

import im.coco.sdk.message.CocoMessage;

import java.util.List;

/**
 * @desc talk db helper
 */
public interface TalkDao {

    public static final String talkIdClause = TalkRecordTable.talkId.label + " = ?";

    /**
     * resolve the talk type by message object
     */
    public TalkInfo2 typeOf(CocoMessage message);

    /**
     * query the message list info by the targetId field
     */
    public TalkInfo findTalk(String targetId);

    /**
     * insert new message to the talk list
     */
    public boolean insertTalk(CocoMessage message, long msgRowId);

    /**
     * update the message to the talk list
     */
    public boolean updateTalk(CocoMessage message, long msgRowId);

    /**
     * update the talk brief value
     */
    public boolean updateBriefly(String targetId, String briefly);

    /**
     * delete the message list info
     */
    public boolean deleteTalk(String targetId);

    /**
     * clear the unreadCount to 0
     */
    public boolean clearUnread(String targetId);

    /**
     * update the unreadCount
     */
    public boolean setUnread(String targetId, int unreadCount);

    /**
     * update the talk status
     */
    public boolean updateStatus(String targetId, int status);

    /**
     * return the diff save talk targetId
     *
     * @param talkProspectiveTarget talk prospective targetId
     * @param prospectiveTalkType   current message's talk type
     * @return TalkTarget object
     */
    public TalkTarget resolveTarget(String talkProspectiveTarget, TalkInfo2 prospectiveTalkType);

    /**
     * save the draft about the target
     */
    public long saveDraft(int talkId, String draft);

    public int deleteDrafts(int talkId);

    public List<String> loadDrafts(int talkId, int limit);

    public List<TalkInfo> queryTalks(long offset, long offsetId, int limit);

}
