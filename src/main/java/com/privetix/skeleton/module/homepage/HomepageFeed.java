package com.privetix.skeleton.module.homepage;

/**
 * Has no members and serves only as a marker type.
 */
public interface HomepageFeed {}
