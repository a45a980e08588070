package com.privetix.union.view;

import com.privetix.union.view.entity.ChoiceType;

public final class ChoiceTypeSwitchMap {

    // Maps ChoiceType ordinals to case indices for switches over ChoiceType.
    public static final int[] $SwitchMap$com$privetix$union$view$entity$ChoiceType = new int[ChoiceType.values().length];

    static {
        // Ordinals of any other ChoiceType constants stay 0, which matches neither case 1 nor case
        // 2.
        $SwitchMap$com$privetix$union$view$entity$ChoiceType[ChoiceType.SELECT_ALL.ordinal()] = 1;
        $SwitchMap$com$privetix$union$view$entity$ChoiceType[ChoiceType.NORMAL.ordinal()] = 2;
    }
}
