/*
 * Holds one upload record for storage: a database id, a task id, an upload id, three token strings
 * and a list of MetaData entries. It is a plain bean whose fields are set through the full
 * constructor or the setters and read back through the getters. The nested converter turns the
 * MetaData list into a JSON string and back, using the shared Gson instance from SkeletonLocator,
 * so the list can sit in a single text column.
 */
package com.privetix.database.entity;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.dao.DaoEntity;
import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity.MetaData;
import com.welretra.tools.gson.api.TypeToken;

import java.util.List;

public class QnUploadDBEntity implements DaoEntity {
	/**
	 * A boxed Long, so it can be null; the no-argument constructor leaves it, like every other
	 * field, null.
	 */
	private Long dbId;

	private String taskId;
	private String uploadId;
	private String qToken;
	private String tToken;
	private String aToken;

	/**
	 * The constructor and setter keep the caller's list reference as is, and the getter returns
	 * that same reference, so changes made through either side show in the entity.
	 */
	private List<MetaData> metaData;

	public QnUploadDBEntity(Long dbId, String taskId, String uploadId, String qToken, String tToken, String aToken,
			List<MetaData> metaData) {
		this.dbId = dbId;
		this.taskId = taskId;
		this.uploadId = uploadId;
		this.qToken = qToken;
		this.tToken = tToken;
		this.aToken = aToken;
		this.metaData = metaData;
	}

	public QnUploadDBEntity() {}

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUploadId() {
        return this.uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getQToken() {
        return this.qToken;
    }

    public void setQToken(String qToken) {
        this.qToken = qToken;
    }

    public String getTToken() {
        return this.tToken;
    }

    public void setTToken(String tToken) {
        this.tToken = tToken;
    }

    public String getAToken() {
        return this.aToken;
    }

    public void setAToken(String aToken) {
        this.aToken = aToken;
    }

    public List<MetaData> getMetaData() {
        return this.metaData;
    }

    public void setMetaData(List<MetaData> metaData) {
        this.metaData = metaData;
    }

	/**
	 * Each untyped overload casts its argument and delegates to the typed overload, so input of
	 * the wrong type fails with a ClassCastException.
	 */
	public static class MetaDataPropertyConverter {

		public Object convertToDatabaseValue(Object entityProperty) {
			// The cast to a raw List makes the call pick the List overload instead of calling this
			// method again.
			return convertToDatabaseValue((List) entityProperty);
		}

		public Object convertToEntityProperty(Object databaseValue) {
			// Without the String cast, this call would resolve to this same Object method and
			// recurse without end.
			return convertToEntityProperty((String) databaseValue);
		}

		public List<MetaData> convertToEntityProperty(String databaseValue) {
			// The anonymous TypeToken subclass records List<MetaData> as its type argument, so the
			// element type is known when the JSON array is read.
			return SkeletonLocator.getGson().fromJsonGeneric(databaseValue, new TypeToken<List<MetaData>>() {
			});
		}

		public String convertToDatabaseValue(List<MetaData> entityProperty) {
			return SkeletonLocator.getGson().toJson(entityProperty);
		}
	}

}
