/*
 * Holds the table that a switch over MineRefreshEvent reads. The table is indexed by a constant's
 * ordinal, so the switch can branch on fixed case numbers rather than on the enum itself.
 */
package com.privetix.usercenter.tab;

import com.privetix.skeleton.module.userbehavior.event.MineRefreshEvent;

import kotlin.Metadata;

// Maps MineRefreshEvent ordinals to the case numbers used by switches over that enum.
@Metadata
public final class MineRefreshSwitchMap {
    /**
     * Entries for constants not set below stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$privetix$skeleton$module$userbehavior$event$MineRefreshEvent = new int[MineRefreshEvent.values().length];

    static {
        $SwitchMap$com$privetix$skeleton$module$userbehavior$event$MineRefreshEvent[MineRefreshEvent.REFRESH_ALL.ordinal()] = 1;
        $SwitchMap$com$privetix$skeleton$module$userbehavior$event$MineRefreshEvent[MineRefreshEvent.REFRESH_HOME_INDEX.ordinal()] = 2;
        $SwitchMap$com$privetix$skeleton$module$userbehavior$event$MineRefreshEvent[MineRefreshEvent.REFRESH_THIRD_PART.ordinal()] = 3;
    }
}
