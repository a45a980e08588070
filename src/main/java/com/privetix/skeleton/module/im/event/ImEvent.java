package com.privetix.skeleton.module.im.event;

/**
 * Posted on the EventBus when the user leaves the voice call screen without minimizing it.
 */
public class ImEvent {
}
