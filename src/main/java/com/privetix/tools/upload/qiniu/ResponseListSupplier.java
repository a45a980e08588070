/*
 * A stateless Callable shared as one instance; each call returns a new raw ArrayList, so no two
 * upload groups share a list.
 */
package com.privetix.tools.upload.qiniu;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A new empty list per upload group, which ResponseListAccumulator then fills.
 */
final class ResponseListSupplier implements Callable {
    private static final ResponseListSupplier INSTANCE = new ResponseListSupplier();

    private ResponseListSupplier() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() {
        return new ArrayList();
    }
}
