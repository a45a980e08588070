/*
 * Static close helper; only IOException is caught, so a RuntimeException thrown by close still
 * propagates.
 */
package com.valnetec.base.util.io;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtil {
    /**
     * Accepts null. An IOException on close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }
}
