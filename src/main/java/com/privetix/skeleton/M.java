/*
 * Aliases the UrlPaths path groups under shorter names by extending them, so each constant is
 * reachable through either name.
 */
package com.privetix.skeleton;

/**
 * The route paths of UrlPaths under the short names some modules use.
 */
public class M {
    public interface App extends UrlPaths.AppPaths {
    }

    public interface Order extends UrlPaths.OrderPaths {
    }

    public static class Guide extends UrlPaths.GuidePaths {
    }

    public static class Union extends UrlPaths.UnionPaths {
    }
}
