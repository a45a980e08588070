package com.privetix.skeleton.module.pushmessage;

/**
 * Marker for push info holders.
 */
public interface PushMarker {}
