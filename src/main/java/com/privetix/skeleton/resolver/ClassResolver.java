/*
 * Maps a route request to the class that should be opened for it.
 */
package com.privetix.skeleton.resolver;

import com.privetix.skeleton.router.RouteRequest;

public interface ClassResolver {
    /**
     * 根据请求解析对应的Class对象
     */
    Class<?> resolveClass(RouteRequest request);
}
