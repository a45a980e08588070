/*
 * Each constant keeps its extra code in the final type field, set once in the constructor. The
 * codes run from 2 to 11 with no 1, so ordinal() never equals type. To map a received code back,
 * loop over values() and compare type.
 */
package com.privetix.skeleton.module.usercenter;

/**
 * Why the mobile-validation screen is opened; type is its validation_mobile_type extra.
 */
public enum ValidateMobileTarget {
    VALIDATE_MOBILE_FOR_RESET_PASSWORD(2),
    BIND_MOBILE_FIRST(3),
    SWITCH_ACCOUNT_VIA_MOBILE(4),
    SWITCH_ACCOUNT_VIA_MOBILE_IN_WRONG_STATE(5),
    LOGIN_VIA_MOBILE(6),
    LOGIN_VIA_MOBILE_IN_WRONG_STATE(7),
    VALIDATE_MOBILE_FOR_MODIFY_MOBILE(8),
    MODIFY_BIND_MOBILE_VIA_MOBILE(9),
    MODIFY_BIND_MOBILE_VIA_PWD(10),
    RE_LOGIN_VIA_MOBILE(11);

    public final int type;

    ValidateMobileTarget(int type) {
        this.type = type;
    }
}
