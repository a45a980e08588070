/*
 * Pluggable output target that receives a numeric level, a tag and a message.
 */
package com.valnetec.base.log;

/**
 * 描述：日志输出器
 */

public interface LogPrinter {
    void print(int lv, String tag, String msg);
}
