/*
 * Describes the schema of the talk list: the column names with their read positions, and the SQL
 * that creates the table and its talk_id index. getColumns yields the create statements in order,
 * table first, so the index statement has a table to attach to. getColumnsFor supplies upgrade
 * statements for each old version.
 */
package im.coco.sdk.talk;

import com.valnetec.base.db.CodeLabel;
import com.valnetec.base.db.SqlBuilder;
import com.valnetec.base.db.TableField;
import com.valnetec.base.db.TableSchema;

/**
 * The talk list ("talk_list"): one row per talk with its latest message. Each code is the column's
 * position, since rows are read by position from SELECT *.
 */
public class TalkRecordTable implements TableSchema {

    /**
     * Codes must run 0 to 11 in the same order as the fields in getColumns. A new column goes at
     * the end with the next code, or every positional read after it shifts.
     */
    public static final CodeLabel talkId = CodeLabel.of(0, "talk_id");
    public static final CodeLabel msgRowId = CodeLabel.of(1, "msg_row_id");
    public static final CodeLabel type = CodeLabel.of(2, "type");
    public static final CodeLabel priority = CodeLabel.of(3, "priority");
    public static final CodeLabel remindMode = CodeLabel.of(4, "remind_mode");
    public static final CodeLabel unread = CodeLabel.of(5, "unread");
    public static final CodeLabel briefly = CodeLabel.of(6, "briefly");
    public static final CodeLabel talkGroup = CodeLabel.of(7, "talk_group");
    public static final CodeLabel extraFlag = CodeLabel.of(8, "extra_flag");
    public static final CodeLabel updateTime = CodeLabel.of(9, "update_time");
    public static final CodeLabel msgFlag = CodeLabel.of(10, "msg_flag");
    public static final CodeLabel status = CodeLabel.of(11, "status");

    /**
     * Talks in a group above 0 are listed.
     */
    public static final CodeLabel filterColumn = talkGroup;

    @Override
    public String[] getColumns() {
        // 25: not null, indexed, unique.
        final TableField talkIdField = new TableField(talkId.label, TableField.Typed.TEXT, 25);
        // The index reuses talkIdField, so both statements name the same column.
        return new String[]{
                SqlBuilder.createTable("talk_list", new TableField[]{
                        talkIdField,
                        new TableField(msgRowId.label, TableField.Typed.INTEGER),
                        new TableField(type.label, TableField.Typed.INTEGER),
                        new TableField(priority.label, TableField.Typed.INTEGER),
                        new TableField(remindMode.label, TableField.Typed.INTEGER),
                        new TableField(unread.label, TableField.Typed.INTEGER),
                        new TableField(briefly.label),
                        new TableField(talkGroup.label, TableField.Typed.INTEGER),
                        new TableField(extraFlag.label, TableField.Typed.INTEGER),
                        new TableField(updateTime.label, TableField.Typed.INTEGER),
                        new TableField(msgFlag.label, TableField.Typed.INTEGER),
                        new TableField(status.label, TableField.Typed.INTEGER)
                }), SqlBuilder.createIndex("talk_list", talkIdField)};
    }

    @Override
    public String[] getColumnsFor(int oldVersion) {
        // An empty array means no statements run when upgrading from any older version.
        return new String[0];
    }
}
