/*
 * Shapes that ImageRequestHelper.applyShape switches on; only ROUNDED changes the request.
 */
package com.privetix.imagelib.common;

public enum ImageShapeType {
    ROUNDED, FADE_ID;
}
