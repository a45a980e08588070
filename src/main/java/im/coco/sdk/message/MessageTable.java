/*
 * Describes the SQLite layout of a message table whose name comes from the TalkInfo2 passed in.
 * The static labels give each column its name and a numeric code, and the codes follow the order
 * in which getColumns lists the fields. getColumns yields the statement that creates the table
 * plus one statement for each of its three indexes. getColumnsFor yields the statements that bring
 * a table from an older schema version up to the current layout.
 */
package im.coco.sdk.message;

import com.valnetec.base.db.CodeLabel;
import com.valnetec.base.db.SqlBuilder;
import com.valnetec.base.db.TableField;
import com.valnetec.base.db.TableSchema;
import im.coco.sdk.talk.TalkInfo2;

/**
 * @desc 消息表字段描述
 */
public final class MessageTable implements TableSchema {

    /**
     * The codes run from 0 to 18 in the same order as the field list in getColumns. obj_version is
     * last, which is also where the version-2 upgrade appends it with addColumn.
     */
    public static final CodeLabel talkId = CodeLabel.of(0, "talk_id");
    public static final CodeLabel senderId = CodeLabel.of(1, "sender_id");
    public static final CodeLabel receiverId = CodeLabel.of(2, "receiver_id");
    public static final CodeLabel conversationId = CodeLabel.of(3, "conversation_id");
    public static final CodeLabel category = CodeLabel.of(4, "category");
    public static final CodeLabel typed = CodeLabel.of(5, "typed");
    public static final CodeLabel messageId = CodeLabel.of(6,  "message_id");
    public static final CodeLabel messageVersion =CodeLabel.of(7, "message_version");
    public static final CodeLabel messageType = CodeLabel.of(8, "message_type");
    public static final CodeLabel subType = CodeLabel.of(9, "sub_type");
    public static final CodeLabel messageData = CodeLabel.of(10, "message_data");
    public static final CodeLabel messageFlag = CodeLabel.of(11,  "message_flag");
    public static final CodeLabel messageUrl =CodeLabel.of(12, "message_url");
    public static final CodeLabel localPath= CodeLabel.of(13, "local_path");
    public static final CodeLabel messageFrom = CodeLabel.of(14, "message_from");
    public static final CodeLabel timestamp = CodeLabel.of(15, "timestamp");
    public static final CodeLabel status =  CodeLabel.of(16, "status");
    public static final CodeLabel extras = CodeLabel.of(17, "extras");
    public static final CodeLabel objVersion =  CodeLabel.of(18, "obj_version");

    /**
     * Supplies the table name that every statement built here uses.
     */
    private final TalkInfo2 tableSource;

    public MessageTable(TalkInfo2 tableSource) {
        this.tableSource = tableSource;
    }

    public String getTableName() {
        return tableSource.getTableName();
    }

    @Override
    public String[] getColumns() {
        // These three fields are built once so the same objects feed both the CREATE TABLE list
        // and the index statements. talk_id and message_flag are INTEGER with size 9, and
        // message_id is TEXT with size 25. Fields given only a label take TableField's default
        // type.
        final TableField talkIdField = new TableField(talkId.label, TableField.Typed.INTEGER, 9);
        final TableField messageFlagField = new TableField(messageFlag.label, TableField.Typed.INTEGER, 9);
        final TableField messageIdField = new TableField(messageId.label, TableField.Typed.TEXT, 25);
        // The CREATE TABLE statement comes first in the array, followed by indexes on talk_id,
        // message_id and message_flag, which need the table to exist.
        return new String[]{
                SqlBuilder.createTable(getTableName(), new TableField[]{
                        talkIdField,
                        new TableField(senderId.label),
                        new TableField(receiverId.label),
                        new TableField(conversationId.label),
                        new TableField(category.label, TableField.Typed.INTEGER),
                        new TableField(typed.label, TableField.Typed.INTEGER),
                        messageIdField,
                        new TableField(messageVersion.label, TableField.Typed.INTEGER),
                        new TableField(MessageTable.messageType.label, TableField.Typed.INTEGER),
                        new TableField(subType.label, TableField.Typed.INTEGER),
                        new TableField(messageData.label),
                        messageFlagField,
                        new TableField(messageUrl.label),
                        new TableField(localPath.label),
                        new TableField(messageFrom.label),
                        new TableField(timestamp.label, TableField.Typed.INTEGER),
                        new TableField(status.label, TableField.Typed.INTEGER),
                        new TableField(extras.label),
                        new TableField(objVersion.label)
                }), SqlBuilder.createIndex(getTableName(), talkIdField), SqlBuilder.createIndex(getTableName(), messageIdField), SqlBuilder.createIndex(getTableName(), messageFlagField)};
    }

    @Override
    public String[] getColumnsFor(int oldVersion) {
        // Only an old version of 2 needs work: it gains the obj_version column, which getColumns
        // already includes for new tables. Any other old version, for example 1 or 3, gets an
        // empty array and so no statements.
        switch (oldVersion) {
            case 2:
            {
                return new String[]{
                        SqlBuilder.addColumn(getTableName(), new TableField(MessageTable.objVersion.label))};
            }

            default:
                return new String[0];
        }
    }
}
