/*
 * What DatabaseHelper reads to open, create and upgrade a database; BaseDatabase implements it.
 */
package com.valnetec.base.db;

import android.util.SparseArray;

/**
 * Name, version and tables of a database. getTables keys each group of tables by the version
 * that added it.
 */
public interface DbConfig {
    String getName();

    int getVersion();

    SparseArray<? extends Table[]> getTables();
}
