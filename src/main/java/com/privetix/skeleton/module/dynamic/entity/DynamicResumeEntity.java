package com.privetix.skeleton.module.dynamic.entity;

/**
 * A resume to upload.
 */
public class DynamicResumeEntity {
}
