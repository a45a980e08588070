/*
 * Describes the SQLite table of opaque log records to the shared TableBase machinery: an
 * auto-increment id plus one BLOB column, filled by a single-parameter insert. One lazily created
 * instance is shared through a synchronized getter.
 */
package com.tencent.tmdownloader.internal.database.tables;

/**
 * 数据库：businessDownloadLogData表
 */
public class BusinessDownloadLogTable extends TableBase {

	protected static BusinessDownloadLogTable instance = null;

	public static synchronized BusinessDownloadLogTable getInstance()
	{
		if (instance == null) {
			instance = new BusinessDownloadLogTable();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "businessDownloadLogData";
	}

	@Override
	protected String getCreateSql() {
		
		return "CREATE TABLE if not exists businessDownloadLogData( _id INTEGER PRIMARY KEY AUTOINCREMENT, logData BLOB );";
	}

	@Override
	protected String getInsertSql() {

		return "INSERT INTO businessDownloadLogData (logData) VALUES (?)";
	}

	@Override
	protected String[] getCreateSqls(int num) {
		// The num argument does not change the result; this table always has exactly one create
		// statement.
		return new String[]{ getCreateSql() };
	}
}
