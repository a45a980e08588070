package com.privetix.skeleton.module.dynamic.entity;

/**
 * A dynamic (a post of the community feed).
 */
public class DynamicEntity {
}
