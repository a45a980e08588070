/*
 * Names four thread modes; the constants carry no behaviour themselves.
 */
package com.welretra.tools.bus.core;

public enum ExecuteType {
    sameThread, mainThread, backgroundThrad, asyncThread
}
