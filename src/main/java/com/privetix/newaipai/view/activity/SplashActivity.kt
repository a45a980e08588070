package com.privetix.newaipai.view.activity

import com.privetix.skeleton.SkeletonDI

internal val exitApp: () -> Unit = { System.exit(0) }

internal val isFirstInApp: () -> Boolean = {
    SkeletonDI.appMod().cache().get("FIRST_IN_APP", true)
}
