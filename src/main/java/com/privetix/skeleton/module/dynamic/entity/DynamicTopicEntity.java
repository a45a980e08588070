package com.privetix.skeleton.module.dynamic.entity;

/**
 * A topic of the community feed.
 */
public class DynamicTopicEntity {
}
