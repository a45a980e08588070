/*
 * Runs the download log tables against a database on the Robolectric application context. Chunk
 * log rows are written, read back and removed by task id, and a raw blob is written to the
 * business log table and read back with a direct SQL query.
 */
package com.tencent.tmdownloader.internal.database.tables;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.tencent.tmdownloader.internal.database.helper.DatabaseHelper;
import com.tencent.tmdownloader.internal.protocol.jce.DownloadNewChunkLogInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChunkInfoTableTest {

    @Before
    public void setUp() {
        // Initialised before every test so that both tables and DatabaseHelper.getInstance() have
        // a database to work on.
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chunkLogIsStoredQueriedAndDeletedByTaskId() {
        DownloadNewChunkLogInfo info = new DownloadNewChunkLogInfo();
        info.taskId = "task-1";
        info.downUrl = "http://127.0.0.1/a.apk";
        info.networkType = "wifi";
        info.down_Size = 4096;
        // A start 3500 ms in the past gives costTime a lower bound that holds however quickly the
        // insert itself runs.
        info.startTime = System.currentTimeMillis() - 3500;
        info.taskResult = 2;
        info.result = 7;

        // insertChunkLog must return a positive row id; it also fills endTime on the passed
        // object, which the later asserts compare against.
        assertTrue(ChunkInfoTable.insertChunkLog(info) > 0);
        ArrayList<?> rows = ChunkInfoTable.queryByTaskId("task-1");
        assertEquals(1, rows.size());
        DownloadNewChunkLogInfo row = (DownloadNewChunkLogInfo) rows.get(0);
        assertEquals("http://127.0.0.1/a.apk", row.downUrl);
        assertEquals("wifi", row.networkType);
        assertEquals(4096, row.down_Size);
        // insert stamps endTime; costTime is end minus start
        assertEquals(info.endTime, row.endTime);
        assertEquals(info.endTime - info.startTime, row.costTime);
        assertTrue(row.costTime >= 3500);
        assertEquals(2, row.taskResult);
        assertEquals(7, row.result);
        // A task id that was never inserted yields an empty list, not null.
        assertEquals(0, ChunkInfoTable.queryByTaskId("task-2").size());

        ChunkInfoTable.deleteByTaskId("task-1");
        // deleteByTaskId removes every row for the id, so the same query now finds nothing.
        assertEquals(0, ChunkInfoTable.queryByTaskId("task-1").size());
    }

    @Test
    public void businessLogBlobIsInserted() {
        // The table is a singleton, and insert returns the new row id, which the raw query below
        // uses to find the row.
        long id = BusinessDownloadLogTable.getInstance().insert(new byte[]{1, 2});
        assertTrue(id > 0);
        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                "select logData from businessDownloadLogData where _id = ?", new String[]{String.valueOf(id)});
        try {
            assertTrue(c.moveToFirst());
            assertArrayEquals(new byte[]{1, 2}, c.getBlob(0));
        } finally {
            // Closed in finally so the cursor is released even when an assertion fails.
            c.close();
        }
    }
}
