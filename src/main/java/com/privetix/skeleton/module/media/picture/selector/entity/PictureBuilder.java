package com.privetix.skeleton.module.media.picture.selector.entity;

/**
 * Options of one picture selector launch.
 */
public class PictureBuilder {
}
