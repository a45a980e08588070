package com.privetix.skeleton.module.media.picture.selector.entity;

/**
 * A picture or video picked on the device.
 */
public class LocalMediaEntity {
}
