package com.welretra.network.api;

/**
 * One HTTP request header.
 */
public interface Header {
    String getName();

    String getValue();
}
