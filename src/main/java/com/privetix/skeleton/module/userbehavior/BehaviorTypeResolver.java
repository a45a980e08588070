/*
 * Maps a behavior type string to its int code.
 */
package com.privetix.skeleton.module.userbehavior;

public interface BehaviorTypeResolver {
    int toBehaviorType(String type);

}
