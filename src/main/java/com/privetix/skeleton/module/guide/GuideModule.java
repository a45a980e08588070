package com.privetix.skeleton.module.guide;

/**
 * Declares no members, so it acts purely as a type marker.
 */
public interface GuideModule {}
