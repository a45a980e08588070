package com.valnetec.base.db;

/**
 * DbEntity under the name the message classes use.
 */
public class RowEntity extends DbEntity {
}
