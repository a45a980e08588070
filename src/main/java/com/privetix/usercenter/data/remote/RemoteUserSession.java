/*
 * Supplies the single UserStats instance, which is created the first time Holder.getStats is
 * called.
 */
package com.privetix.usercenter.data.remote;

import com.privetix.skeleton.module.usercenter.UserStats;

/**
 * The user session handed to other modules (UserStats declares no members yet).
 */
public class RemoteUserSession implements UserStats {
    public static class Holder {
        private static final RemoteUserSession STATS = new RemoteUserSession();

        public static UserStats getStats() {
            return STATS;
        }
    }
}
