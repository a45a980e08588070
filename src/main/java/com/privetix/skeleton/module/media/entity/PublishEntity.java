/*
 * Pairs the trick part and the post part of one publish job; both fields start null.
 */
package com.privetix.skeleton.module.media.entity;

/**
 * A publish job as it is cached while it uploads.
 */
public class PublishEntity {
    public TrickItemCacheEntity trickCacheEntity;
    public DynamicPublishEntity dynamicPublishEntity;
}
