/*
 * Holds one public enabled switch, set by the constructor and writable afterwards.
 */
package com.privetix.skeleton.module.softinput.config;

/**
 * 键盘部署配置类
 */
public class SoftInputFlag {
    public boolean enabled;

    public SoftInputFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
