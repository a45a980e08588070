/*
 * Codes 1 and 2 sit in the final type field; ordinal() is one less than type, so read type, not
 * the ordinal.
 */
package com.privetix.skeleton.module.usercenter;

/**
 * What the identity check guards; type is the validation_type extra.
 */
public enum ValidationTypeTarget {
    MODIFY_MOBILE(1),
    RESET_PASSWORD(2);

    public final int type;

    ValidationTypeTarget(int type) {
        this.type = type;
    }
}
