package com.privetix.skeleton.module.dynamic.entity;

/**
 * A topic of the community feed.
 */
public class DynamicTopicEntity {
    public int id;
    public String name;

    public DynamicTopicEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
