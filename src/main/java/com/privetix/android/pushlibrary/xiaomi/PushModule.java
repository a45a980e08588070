package com.privetix.android.pushlibrary.xiaomi;

import com.privetix.skeleton.module.pushmessage.base.PushInfoBase;

/**
 * Adds no members; setPushModule casts its argument to this type.
 */
public class PushModule extends PushInfoBase {
}
