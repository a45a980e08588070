/*
 * Describes the talk_extra table, which maps a target id to a nickname and image URL, and converts
 * cursors into TalkExtraEntity objects. getColumns returns a single create-table statement, and
 * getColumnsFor returns none. entityFromCursor and mapFromCursor both read columns by the
 * CodeLabel positions 0 to 2, and both close the cursor they are given.
 */
package com.privetix.im.data.local;

import android.database.Cursor;
import android.util.ArrayMap;

import com.privetix.im.data.entity.TalkExtraEntity;
import com.valnetec.base.db.CodeLabel;
import com.valnetec.base.db.SqlBuilder;
import com.valnetec.base.db.TableField;
import com.valnetec.base.db.TableSchema;

import java.util.Map;

/**
 * <p>
 * Description: 用户会话扩展表<br>
 * <p>
 *
 */
public class TalkExtraTable implements TableSchema {
    private static final String TAG = "com.privetix.im.data.d.a.i";
    private static final String TABLE_NAME = "talk_extra";

    public static final CodeLabel targetIdColumn = new CodeLabel(0, "target_id");
    public static final CodeLabel nicknameColumn = new CodeLabel(1, "nickname");
    public static final CodeLabel imgUrlColumn = new CodeLabel(2, "img_url");

    @Override
    public String[] getColumns() {

        // The field order here sets column positions 0, 1 and 2, which the cursor readers rely on
        // when used with SELECT *.
        String[] sqls = {
                SqlBuilder.createTable(TABLE_NAME, new TableField[]{
                        new TableField(targetIdColumn.label, 2),
                        new TableField(nicknameColumn.label, 1),
                        new TableField(imgUrlColumn.label, 1)}),
        };

        return sqls;
    }

    @Override
    public String[] getColumnsFor(int version) {
        return new String[0];
    }


    public static TalkExtraEntity entityFromCursor(Cursor cursor) {

        // A null or closed cursor gives null, the same result as a query that finds no rows.
        if (cursor == null || cursor.isClosed()) {
            return null;
        }

        TalkExtraEntity entity = null;
        try {
            // Only the first row is read, and any further rows are ignored.
            if (cursor.moveToNext()) {
                entity = new TalkExtraEntity();
                entity.setTargetId(cursor.getString(targetIdColumn.code));
                entity.setNickname(cursor.getString(nicknameColumn.code));
                entity.setImgUrl(cursor.getString(imgUrlColumn.code));
            }

        } finally {
            cursor.close();
        }

        return entity;
    }


    public static Map<String, TalkExtraEntity> mapFromCursor(Cursor cursor) {
        Map<String, TalkExtraEntity> entitys = new ArrayMap<>();

        // A null or closed cursor gives an empty map.
        if (cursor == null || cursor.isClosed()) {
            return entitys;
        }

        try {
            while (cursor.moveToNext()) {
                TalkExtraEntity entity = new TalkExtraEntity();
                entity.setTargetId(cursor.getString(targetIdColumn.code));
                entity.setNickname(cursor.getString(nicknameColumn.code));
                entity.setImgUrl(cursor.getString(imgUrlColumn.code));

                // Entries are keyed by target id. If two rows share an id, the later row replaces
                // the earlier one.
                entitys.put(entity.getTargetId(), entity);
            }
        } finally {
            // The cursor is closed even when a read throws.
            cursor.close();
        }

        return entitys;
    }
}
