/*
 * The id is what the tag list reports when this tag is selected.
 */
package com.privetix.im.view.entity;

/**
 * A reason offered when rating an order.
 */
public class EstimateTagEntity {
    public int id;
    public String name;
}
