/*
 * Each constant is itself the posted event, a shared singleton with no data of its own.
 */
package com.privetix.skeleton.module.userbehavior.event;

/** Posted to make the mine tab reload all, its home index, or its third-party accounts. */
public enum MineRefreshEvent {
    REFRESH_ALL, REFRESH_HOME_INDEX, REFRESH_THIRD_PART
}
