/*
 * Adds no fields of its own, so text rides on the base fields.
 */
package com.privetix.skeleton.module.share.entity;

public class ShareTextEntity extends AbsShareEntity {

    public ShareTextEntity(ShareBuilder builder) {
        super(builder);
    }
}
