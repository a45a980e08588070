/*
 * Holds one stored upload task: a generated key, a task id, a list of file paths and two int
 * codes. PathsPropertyConverter turns the list into JSON text through the shared Gson from
 * SkeletonLocator and back. The DAO calls it for every non-null list it writes or reads.
 */
package com.privetix.database.entity;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.dao.DaoEntity;
import com.welretra.tools.gson.api.TypeToken;

import java.util.List;

/**
 * An upload task as stored through the DAO (UploadTaskDBEntityDao); paths are kept as a JSON
 * string by PathsPropertyConverter.
 */
public class UploadTaskDBEntity implements DaoEntity {
    /**
     * Null until inserted; the DAO then writes the generated row id here.
     */
    private Long dbId;

    private String taskId;
    /**
     * Kept by reference: the constructor and setPaths store the caller's list, so later changes to
     * that list show up here.
     */
    private List<String> paths;
    private int status;
    private int type;

    public UploadTaskDBEntity(Long dbId, String taskId, List<String> paths, int status, int type) {
        this.dbId = dbId;
        this.taskId = taskId;
        this.paths = paths;
        this.status = status;
        this.type = type;
    }

    public UploadTaskDBEntity() {}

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

    public List<String> getPaths() {
        return this.paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Converts the paths list to and from a JSON string column.
     */
    public static class PathsPropertyConverter {

        public List<String> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps the List<String> element type at run time, so
            // the JSON array is read back as strings.
            return SkeletonLocator.getGson().fromJsonGeneric(databaseValue, new TypeToken<List<String>>() {
            });
        }

        public String convertToDatabaseValue(List<String> entityProperty) {
            return SkeletonLocator.getGson().toJson(entityProperty);
        }
    }
}
