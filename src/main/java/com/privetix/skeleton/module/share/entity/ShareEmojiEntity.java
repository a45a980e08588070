/*
 * Emoji content reuses every image field and setter of ShareImageEntity unchanged.
 */
package com.privetix.skeleton.module.share.entity;

public class ShareEmojiEntity extends ShareImageEntity {

    public ShareEmojiEntity(ShareBuilder builder) {
        super(builder);
    }
}
