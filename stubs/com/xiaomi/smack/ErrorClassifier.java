// Stands in for Xiaomi MiPush's ErrorClassifier: sorts a connection error into a code
// (105 read timeout, 109 connection reset, 110 broken pipe, 199 other socket error, 0 anything else).
package com.xiaomi.smack;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class ErrorClassifier {

    public static int getErrorCode(Throwable error) {
        if (error instanceof SocketTimeoutException) {
            return 105;
        }
        if (!(error instanceof IOException)) {
            return 0;
        }
        String msg = error.getMessage();
        if (msg != null && msg.contains("Connection reset")) {
            return 109;
        }
        if (msg != null && msg.contains("Broken pipe")) {
            return 110;
        }
        return 199;
    }
}
