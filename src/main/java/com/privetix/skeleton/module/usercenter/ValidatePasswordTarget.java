/*
 * Codes 1 and 2 sit in type; code 2 also appears in ValidateMobileTarget and ValidationTypeTarget,
 * each under its own extra.
 */
package com.privetix.skeleton.module.usercenter;

/**
 * Why the password check is opened; type is its validation_pwd_type extra.
 */
public enum ValidatePasswordTarget {
    VALIDATE_PWD_FOR_MODIFY_MOBILE(1),
    VALIDATE_PWD_FOR_RESET_PASSWORD(2);

    public final int type;

    ValidatePasswordTarget(int type) {
        this.type = type;
    }
}
