package com.privetix.skeleton.module.usercenter.entity;

/**
 * A profession tag.
 */
public class TagEntity {
}
