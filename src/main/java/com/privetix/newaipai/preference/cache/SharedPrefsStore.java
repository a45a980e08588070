/*
 * A lazily created singleton that sends its two link-resolver callbacks to per-user preferences.
 * canHandle saves string2 under key string1 and returns whether the write succeeded, and
 * resolveUrl reads key string1 with string2 as the default.
 */
package com.privetix.newaipai.preference.cache;

import android.content.Context;

import com.privetix.newaipai.common.preference.SharedPrefsHelper;
import com.privetix.skeleton.module.link.ExtendedLinkResolver;

public class SharedPrefsStore implements ExtendedLinkResolver {

    public static SharedPrefsStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {

        /**
         * The JVM initializes the holder class on the first getInstance call, which makes creating
         * the single instance thread-safe without locking.
         */
        private static SharedPrefsStore INSTANCE = new SharedPrefsStore();
    }

    @Override
    public boolean canHandle(Context context, String string1, String string2) {
        return SharedPrefsHelper.saveString(context, string1, string2);
    }

    private SharedPrefsStore() {

    }

    @Override
    public String resolveUrl(Context context, String string1, String string2) {
        return SharedPrefsHelper.getString(context, string1, string2);
    }
}
