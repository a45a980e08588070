/*
 * Pairs each talk kind's stored integer code with its message table name. The private constructor
 * keeps these three instances the only ones, so kinds can be compared with ==.
 */
package im.coco.sdk.talk;

import im.coco.sdk.message.MessageTable;

/**
 * Kind of a talk. Each kind keeps its messages in its own table; the code is what talk rows store.
 */
public final class TalkInfo2 {

    public static final TalkInfo2 NONE = new TalkInfo2(0, "message_list");
    public static final TalkInfo2 USER = new TalkInfo2(1, "user_message_list");
    public static final TalkInfo2 GROUP = new TalkInfo2(2, "group_message_list");

    /**
     * Every kind must be listed here for of and getMessageTables to know it.
     */
    private static final TalkInfo2[] ALL = {NONE, USER, GROUP};

    /**
     * Names the app uses: chats, the customer-service talk and the default table are one-to-one
     * talks.
     */
    public static final TalkInfo2 DEFAULT = USER;
    /**
     * The aliases are the USER instance itself, so CHAT == TYPE_SERVICE holds and of(1) returns
     * that same object.
     */
    public static final TalkInfo2 CHAT = USER;
    public static final TalkInfo2 TYPE_CHAT = USER;
    public static final TalkInfo2 TYPE_SERVICE = USER;

    private final int code;
    private final String tableName;

    private TalkInfo2(int code, String tableName) {
        this.code = code;
        this.tableName = tableName;
    }

    /**
     * An unknown code gives NONE.
     */
    public static TalkInfo2 of(int code) {
        // Linear search over ALL: of(2) gives GROUP, and of(7) falls through to NONE.
        for (TalkInfo2 type : ALL) {
            if (type.code == code) {
                return type;
            }
        }
        return NONE;
    }

    public static MessageTable[] getMessageTables() {
        // Builds a new array on each call, one MessageTable per kind in ALL's order: NONE, USER,
        // GROUP.
        MessageTable[] tables = new MessageTable[ALL.length];
        for (int i = 0; i < ALL.length; i++) {
            tables[i] = new MessageTable(ALL[i]);
        }
        return tables;
    }

    public int getCode() {
        return code;
    }

    public String getTableName() {
        return tableName;
    }
}
