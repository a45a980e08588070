/*
 * DatabaseHelper runs each returned array in order; an empty array skips that step.
 */
package com.valnetec.base.db;

/**
 * A table of a BaseDatabase: getColumns gives the statements that create it, getColumnsFor the
 * statements that upgrade it from the given old version.
 */
public interface Table {
    String[] getColumns();

    String[] getColumnsFor(int oldVersion);
}
