/*
 * Value emitted to subscribers: the Permission2 name and the final granted flag.
 */
package com.privetix.permissions;

public class PermissionResult {
    public String name;
    public boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
