/*
 * Int constants for TrickEntity.type: 1 is image, 2 is video.
 */
package com.privetix.skeleton.module.findservice.entity;

/**
 * Kinds of trick.
 */
public class TrickType {
    public static final int IMAGE_TRICK = 1;
    public static final int VIDEO_TRICK = 2;
}
