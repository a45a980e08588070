/*
 * Holds one stored version range for a target, filled by OfflineRecordTable.listFromCursor. The
 * row id it inherits from DbEntity is the key that updateOfflineRecord and deleteOfflineRecord
 * use.
 */
package com.privetix.im.data.local;

import com.valnetec.base.db.DbEntity;

public class OfflineRecord extends DbEntity {
    private String targetId;
    private int startVersion;
    private int endVersion;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getStartVersion() {
        return startVersion;
    }

    public void setStartVersion(int startVersion) {
        this.startVersion = startVersion;
    }

    public int getEndVersion() {
        return endVersion;
    }

    public void setEndVersion(int endVersion) {
        this.endVersion = endVersion;
    }
}
