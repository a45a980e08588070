/*
 * No setter or constructor sets bid, so it stays null unless it is filled reflectively.
 */
package com.privetix.newaipai.view.entity;

/**
 * The account id a refused login's data names (code 40001).
 */
public class BidEntity {

    private String bid;

    public String getBid() {
        return bid;
    }
}
