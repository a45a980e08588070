/*
 * Describes the message_offline_record table in TalkExtraDatabase and turns query cursors into
 * OfflineRecord lists. getColumns yields the create-table statement plus an index on target_id,
 * while getColumnsFor returns no statements for any version. Each CodeLabel pairs a cursor column
 * position with a column name.
 */
package com.privetix.im.data.local;

import android.database.Cursor;

import com.valnetec.base.db.CodeLabel;
import com.valnetec.base.db.SqlBuilder;
import com.valnetec.base.db.TableField;
import com.valnetec.base.db.TableSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 记录离线消息的版本区间<br>
 * <p>
 *
 */
public class OfflineRecordTable implements TableSchema {
    static final String TABLE_NAME = "message_offline_record";

    public static final CodeLabel targetIdColumn = new CodeLabel(0, "target_id");
    public static final CodeLabel startVersionColumn = new CodeLabel(1, "start_version");
    public static final CodeLabel endVersionColumn = new CodeLabel(2, "end_version");

    @Override
    public String[] getColumns() {
        // The same target id field object goes into both the table definition and the index, so
        // the index covers that column.
        TableField field = new TableField(targetIdColumn.label, 9);
        String[] sqls = {
                SqlBuilder.createTable(TABLE_NAME, new TableField[]{
                        field,
                        new TableField(startVersionColumn.label, TableField.Typed.INTEGER, 1),
                        new TableField(endVersionColumn.label, TableField.Typed.INTEGER, 1)}),
                SqlBuilder.createIndex(TABLE_NAME, field),
        };
        return sqls;
    }

    @Override
    public String[] getColumnsFor(int version) {
        return new String[0];
    }

    public static List<OfflineRecord> listFromCursor(Cursor cursor) {
        List<OfflineRecord> matters = new ArrayList<>();

        // A null or closed cursor yields an empty list instead of failing.
        if (cursor == null || cursor.isClosed()) {
            return matters;
        }

        try {
            while (cursor.moveToNext()) {
                OfflineRecord record = new OfflineRecord();
                // Positions 0 to 2 follow the column order of the create statement, which SELECT *
                // returns first. rowid, which the query appends after them, is looked up by name.
                record.setTargetId(cursor.getString(targetIdColumn.code));
                record.setStartVersion(cursor.getInt(startVersionColumn.code));
                record.setEndVersion(cursor.getInt(endVersionColumn.code));
                record.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
                matters.add(record);
            }
        } finally {
            // The cursor is closed even if a read throws, so callers must not reuse it afterwards.
            cursor.close();
        }
        return matters;
    }

}
