/*
 * Source-retained int constants marking an upload as image, video or audio.
 */
package com.privetix.skeleton.module.tools.upload.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UploadType {
    int IMAGE =1;
    int VIDEO=2;
    int AUDIO=3;
}
