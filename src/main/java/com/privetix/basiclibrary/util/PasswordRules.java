/*
 * Checks a password character by character and rejects the whole string at the first character
 * outside the allowed range.
 */
package com.privetix.basiclibrary.util;

/**
 * What a password may hold: letters, digits and visible ASCII symbols (no spaces, no other
 * characters). The length is checked by the callers.
 */
public final class PasswordRules {
    private PasswordRules() {
    }

    public static boolean isValid(String password) {
        if (password == null || password.isEmpty()) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // A null or empty password has already failed. Example: "ab c" fails at the space,
            // which is just below 0x21.
            if (c < 0x21 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }
}
