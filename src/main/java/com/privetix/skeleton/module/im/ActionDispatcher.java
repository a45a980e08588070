package com.privetix.skeleton.module.im;

import android.content.Context;

import com.privetix.skeleton.module.im.entity.ActionInfo;

/**
 * 将action分发给处理器处理
 */
public interface ActionDispatcher {
    <T> boolean dispatch(Context context, ActionInfo<T> info);
}
