/*
 * Builds an HttpRepository from the context and network client that SkeletonLocator supplies, so
 * callers pass no constructor arguments.
 */
package com.privetix.im.data.coco.request;

import com.privetix.base.network.HttpRepository;
import com.privetix.skeleton.SkeletonLocator;

public class DefaultMessageApi extends HttpRepository {
    public DefaultMessageApi() {
        super(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient());
    }
}
