/*
 * Schema for the draft table: one row per talk holding the draft content and a timestamp, created
 * by a single statement.
 */
package im.coco.sdk.message;

import com.valnetec.base.db.CodeLabel;
import com.valnetec.base.db.TableField;
import com.valnetec.base.db.TableSchema;
import com.valnetec.base.db.TableUtil;

/**
 * 草稿 database
 */
public class DraftTable implements TableSchema {

    /**
     * Codes 0 to 2 match the column positions in the order getColumns declares them.
     */
    public static final CodeLabel talkIdColumn = CodeLabel.of(0, "talk_id");
    public static final CodeLabel contentColumn = CodeLabel.of(1, "content");
    public static final CodeLabel timestampColumn = CodeLabel.of(2, "timestamp");


    @Override
    public String[] getColumns() {
        TableField[] fields = {
                new TableField(talkIdColumn.label, TableField.Typed.INTEGER, 1),
                new TableField(contentColumn.label),
                new TableField(timestampColumn.label, TableField.Typed.INTEGER)};
        return new String[]{TableUtil.createTableSql("draft_list", fields)};
    }

    @Override
    public String[] getColumnsFor(int oldVersion) {
        // No upgrade statements are returned for any older version.
        return new String[0];
    }


}
