package com.welretra.suit.designpattern.domain.entity;

/**
 * 实体的标记接口
 */
public interface IEntity {
}
