/*
 * Header provider that returns a new empty list on each call, so a caller may add to it without
 * affecting later calls.
 */
package com.privetix.skeleton.network;

import com.welretra.network.api.Header;
import com.welretra.network.api.HeaderProvider;

import java.util.ArrayList;
import java.util.List;

public class EmptyRouteListProvider implements HeaderProvider {
    @Override
    public List<Header> getHeaders() {
        return new ArrayList<>();
    }
}
