/*
 * Maps each target id string to a row in the talk table and stores the talk's kind code there; the
 * row's SQLite rowid serves as the numeric talk id. setTalkType overwrites the kind, creating the
 * row if needed. resolveTarget reads or creates the row and wraps it in a TalkTarget.
 */
package im.coco.sdk.talk;

import android.content.ContentValues;
import android.database.Cursor;

import com.valnetec.base.db.CodeLabel;
import com.valnetec.base.db.SqlBuilder;
import com.valnetec.base.db.TableField;
import com.valnetec.base.db.TableSchema;

import im.coco.sdk.messaging.IMDatabase;

/**
 * Talks ("talk"): gives each target id a numeric talk id (its rowid), which message rows store,
 * and the talk's kind.
 */
public class TalkTable implements TableSchema {

    private static final CodeLabel targetIdColumn = CodeLabel.of(0, "target_id");
    private static final CodeLabel typeColumn = CodeLabel.of(1, "type");

    /**
     * Bound with the target id as its only argument, so ids are never spliced into the SQL text.
     */
    private static final String where = targetIdColumn.label + " = ?";

    @Override
    public String[] getColumns() {
        // 25: not null, indexed, unique.
        final TableField targetIdField = new TableField(targetIdColumn.label, TableField.Typed.TEXT, 25);
        return new String[]{
                SqlBuilder.createTable("talk", new TableField[]{
                        targetIdField,
                        new TableField(typeColumn.label, TableField.Typed.INTEGER)
                }), SqlBuilder.createIndex("talk", targetIdField)};
    }

    @Override
    public String[] getColumnsFor(int oldVersion) {
        return new String[0];
    }

    public static void setTalkType(IMDatabase db, String targetId, TalkInfo2 type) {
        ContentValues values = new ContentValues(2);
        values.put(typeColumn.label, type.getCode());
        // Tries an update first. When no row matched, the target id is added to the same values
        // and the row is inserted.
        if (db.update("talk", values, where, new String[]{targetId}) <= 0) {
            values.put(targetIdColumn.label, targetId);
            db.insert("talk", null, values);
        }
    }

    /**
     * The talk of targetId, added with the given kind when it is new; null when it can't be added.
     */
    public static TalkTarget resolveTarget(IMDatabase db, String targetId, TalkInfo2 type) {
        Cursor cursor = db.rawQuery("SELECT rowid, " + typeColumn.label + " FROM talk WHERE " + where, new String[]{targetId});
        // A null cursor is treated like no match and falls through to the insert.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // An existing row keeps its stored kind, and the type argument is ignored
                    // here.
                    return new TalkTarget(targetId, cursor.getInt(0), TalkInfo2.of(cursor.getInt(1)));
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues(2);
        values.put(targetIdColumn.label, targetId);
        values.put(typeColumn.label, type.getCode());
        long rowId = db.insert("talk", null, values);
        // Insert returns the new rowid, which is narrowed to int as the talk id; a rowid of 0 or
        // below gives null.
        return rowId > 0 ? new TalkTarget(targetId, (int) rowId, type) : null;
    }
}
