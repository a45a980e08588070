/*
 * Declares one method, refresh, for anything that can reload itself.
 */
package com.privetix.skeleton.module.im.call;

public interface Refreshable {
    void refresh();
}
