/*
 * Lookup table from a ProgressBarType ordinal to a branch number. LINE gives 1, CIRCLE gives 2,
 * and any other constant stays 0.
 */
package com.privetix.weblibrary.manager;

import com.privetix.skeleton.module.webview.ProgressBarType;

import kotlin.Metadata;

@Metadata
public final class ProgressBarTypeMapping {
    // ProgressBarType 序号到分支值的映射
    public static final int[] $SwitchMap$com$privetix$skeleton$module$webview$ProgressBarType = new int[ProgressBarType.values().length];

    static {
        $SwitchMap$com$privetix$skeleton$module$webview$ProgressBarType[ProgressBarType.LINE.ordinal()] = 1;
        $SwitchMap$com$privetix$skeleton$module$webview$ProgressBarType[ProgressBarType.CIRCLE.ordinal()] = 2;
    }
}
