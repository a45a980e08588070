/*
 * Holds the footer's text; the no-args constructor leaves it null, and the other constructor sets
 * it.
 */
package com.privetix.skeleton.module.findservice.entity;

/**
 * The footer row that ends a paged list, e.g. "没有更多了~".
 */
public class FooterEntity {
    public String text;

    public FooterEntity() {
    }

    public FooterEntity(String text) {
        this.text = text;
    }
}
