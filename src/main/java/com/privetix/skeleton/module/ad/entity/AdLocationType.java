/*
 * Five screen positions for an ad plus GONE, as plain constants.
 */
package com.privetix.skeleton.module.ad.entity;

public enum AdLocationType {
    LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM, GONE
}
