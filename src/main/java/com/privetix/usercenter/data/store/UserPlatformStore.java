/*
 * Single shared UserFollow instance for other modules, created when the class loads.
 */
package com.privetix.usercenter.data.store;

import com.privetix.skeleton.module.usercenter.UserFollow;

/**
 * The user relations handed to other modules (UserFollow declares no members yet).
 */
public class UserPlatformStore implements UserFollow {
    public static final UserPlatformStore INSTANCE = new UserPlatformStore();
}
