/*
 * Lets an object report whether it is still active and usable.
 */
package com.valnetec.base.utils;

/**
 * 通过外部判断本对象是否可用
 */
public interface ReferenceChecker {

    boolean isReferenceActive();

}
