/*
 * Only two ways exist, and unlike the target enums these constants carry no code.
 */
package com.privetix.skeleton.module.usercenter;

/**
 * How the user proved who they are before a sensitive change.
 */
public enum ValidationWay {
    MOBILE,
    PASSWORD
}
