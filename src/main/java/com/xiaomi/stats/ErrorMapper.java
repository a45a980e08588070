/*
 * Maps an exception from the push connection to a stats code plus an optional text annotation.
 * There is one mapper each for GSLB requests, connecting, binding and the open channel. Each
 * mapper unwraps an XmppException to its wrapped throwable when one is present, asks
 * ErrorClassifier for a numeric error class, and turns that class into a StatsCode, either by
 * offsetting from a base code or by a fixed switch. Only the catch-all codes carry the
 * "SimpleClassName:message" text; specific codes leave it null. A null input throws
 * NullPointerException, which the callers catch.
 */
package com.xiaomi.stats;

import com.xiaomi.push.thrift.StatsCode;
import com.xiaomi.smack.ErrorClassifier;
import com.xiaomi.smack.XmppException;

import java.net.UnknownHostException;

final class ErrorMapper {

    /**
     * Result of a mapping; message stays null unless the code is one of the catch-all codes.
     */
    static class ErrorInfo {
        StatsCode code;
        String message;
    }
    
    /**
     * GSLB 连接错误
     */
    static ErrorInfo gslbError(Exception ex) {

        requireNonNull(ex);
        // The wrapped throwable, when present, replaces the XmppException both for classification
        // and for the exception id.
        Throwable error = ex;
        if (ex instanceof XmppException) {
            XmppException xp = (XmppException) ex;
            Throwable wrapped = xp.getWrappedThrowable();
            if (wrapped != null) {
                error = wrapped;
            }
        }

        ErrorInfo errorInfo = new ErrorInfo();
        String msg = error.getMessage();
        // The cause's message wins whenever a cause exists, even if that message is null; the id
        // then ends in "null".
        msg = error.getCause() == null ? msg : error.getCause().getMessage();

        String exceptionId = error.getClass().getSimpleName() + ":" + msg;
        int errorClass = ErrorClassifier.getErrorCode(error);
        if (errorClass != 0) {
            // Nonzero classes are offset from GSLB_REQUEST_SUCCESS, so class 105 looks up the code
            // 105 above it. A class of 0, or a sum with no matching code, falls back to
            // GSLB_TCP_ERR_OTHER below.
            errorInfo.code = (StatsCode.findByValue(errorClass + StatsCode.GSLB_REQUEST_SUCCESS.getValue()));
        }
        if (errorInfo.code == null) {
            errorInfo.code = StatsCode.GSLB_TCP_ERR_OTHER;
        }
        if (errorInfo.code == StatsCode.GSLB_TCP_ERR_OTHER) {
            errorInfo.message = exceptionId;
        }
        return errorInfo;
    }
    
    /**
     * last connection error
     */
    static ErrorInfo connectionError(Exception ex) {
        
        requireNonNull(ex);
        Throwable error = ex;
        if (ex instanceof XmppException) {
            XmppException xp = (XmppException) ex;
            Throwable wrapped = xp.getWrappedThrowable();
            if (wrapped != null) {
                error = wrapped;
            }
        }

        ErrorInfo errorInfo = new ErrorInfo();

        // 获取错误信息，优先使用 getCause() 中的 msg
        String msg = error.getMessage();
        msg = error.getCause() == null ? msg : error.getCause().getMessage();
        // 判断错误类型
        int sm_errno = ErrorClassifier.getErrorCode(error);

        String exceptionId = error.getClass().getSimpleName() + ":" + msg;

        if (sm_errno != 0) {
            // Here the offset base is CONN_SUCCESS, and a class of 0 means CONN_XMPP_ERR instead.
            // A BOSH error whose direct cause is UnknownHostException is reported under its own
            // code.
            errorInfo.code = (StatsCode.findByValue(sm_errno + StatsCode.CONN_SUCCESS.getValue()));
            if (errorInfo.code == StatsCode.CONN_BOSH_ERR) {
                Throwable cause = error.getCause();
                if (cause != null && cause instanceof UnknownHostException) {
                    errorInfo.code = StatsCode.CONN_BOSH_UNKNOWNHOST;
                }
            }
        } else {
            errorInfo.code = StatsCode.CONN_XMPP_ERR;
        }

        if (errorInfo.code == StatsCode.CONN_TCP_ERR_OTHER
                || errorInfo.code == StatsCode.CONN_XMPP_ERR
                || errorInfo.code == StatsCode.CONN_BOSH_ERR) {
            errorInfo.message = exceptionId;
        }

        return errorInfo;
    }

    /**
     * bind 过程中的错误信息
     * @param ex bind 过程中的 exception
     * @return statsCode
     */
       static ErrorInfo bindError(Exception ex) {

        requireNonNull(ex);
        Throwable error = ex;
        if (ex instanceof XmppException) {
            XmppException xp = (XmppException) ex;
            Throwable wrapped = xp.getWrappedThrowable();
            if (wrapped != null) {
                error = wrapped;
            }
        }

        ErrorInfo errorInfo = new ErrorInfo();
        // 获取错误信息，优先使用 getCause() 中的 msg
        String msg = error.getMessage();
        msg = error.getCause() == null ? msg : error.getCause().getMessage();
        // 判断错误类型
        int sm_errno = ErrorClassifier.getErrorCode(error);

        String exceptionId = error.getClass().getSimpleName() + ":" + msg;

        // Classes 105, 109, 110, 199 and 499 map to fixed bind codes, and every other class,
        // including 0, maps to BIND_XMPP_ERR.
        switch (sm_errno) {
            case 105:
                errorInfo.code = (StatsCode.BIND_TCP_READ_TIMEOUT);
                break;
            case 109:
                errorInfo.code = (StatsCode.BIND_TCP_CONNRESET);
                break;
            case 110:
                errorInfo.code = (StatsCode.BIND_TCP_BROKEN_PIPE);
                break;
            case 199:
                errorInfo.code = (StatsCode.BIND_TCP_ERR);
                break;
            case 499:
                errorInfo.code = (StatsCode.BIND_BOSH_ERR);
                // The BOSH case checks the message prefix, using the cause's message when there is
                // one. A null message makes startsWith throw NullPointerException, which
                // reportBindStats catches by dropping the point.
                if (msg.startsWith("Terminal binding condition encountered: item-not-found")) {
                    errorInfo.code = (StatsCode.BIND_BOSH_ITEM_NOT_FOUND);
                }
                break;
            default:
            errorInfo.code = (StatsCode.BIND_XMPP_ERR);
        }

        if (errorInfo.code == StatsCode.BIND_TCP_ERR
                || errorInfo.code == StatsCode.BIND_XMPP_ERR
                || errorInfo.code == StatsCode.BIND_BOSH_ERR) {
            errorInfo.message = exceptionId;
        }

        return errorInfo;
    }

    /**
     * 通道中的 error
     */
     static ErrorInfo channelError(Exception ex) {

        requireNonNull(ex);
        Throwable error = ex;
        if (ex instanceof XmppException) {
            XmppException xp = (XmppException) ex;
            Throwable wrapped = xp.getWrappedThrowable();
            if (wrapped != null) {
                error = wrapped;
            }
        }

        ErrorInfo errorInfo = new ErrorInfo();
        // 获取错误信息
        String msg = error.getMessage();
        // 判断错误类型
        int sm_errno = ErrorClassifier.getErrorCode(error);

        String exceptionId = error.getClass().getSimpleName() + ":" + msg;

        // Same class-to-code table as bindError, mapped onto the CHANNEL codes.
        switch (sm_errno) {
            case 105:
                errorInfo.code = (StatsCode.CHANNEL_TCP_READTIMEOUT);
                break;
            case 109:
                errorInfo.code = (StatsCode.CHANNEL_TCP_CONNRESET);
                break;
            case 110:
                errorInfo.code = (StatsCode.CHANNEL_TCP_BROKEN_PIPE);
                break;
            case 199:
                errorInfo.code = (StatsCode.CHANNEL_TCP_ERR);
                break;
            case 499:
                errorInfo.code = (StatsCode.CHANNEL_BOSH_EXCEPTION);
                // A null message here throws NullPointerException, which recordChannelError
                // catches, so no point is recorded.
                if (msg.startsWith("Terminal binding condition encountered: item-not-found")) {
                    errorInfo.code = (StatsCode.CHANNEL_BOSH_ITEMNOTFIND);
                }
                break;
            default:
            errorInfo.code = (StatsCode.CHANNEL_XMPPEXCEPTION);
        }

        if (errorInfo.code == StatsCode.CHANNEL_TCP_ERR
                || errorInfo.code == StatsCode.CHANNEL_XMPPEXCEPTION
                || errorInfo.code == StatsCode.CHANNEL_BOSH_EXCEPTION) {
            errorInfo.message = exceptionId;
        }

        return errorInfo;
    }

    /**
     * Throws NullPointerException for a null exception, so every mapper fails before doing any
     * work. The callers shown treat that as "record nothing".
     */
    private static void requireNonNull(Exception obj) {
        if (obj == null)
            throw new NullPointerException();
    }

}
