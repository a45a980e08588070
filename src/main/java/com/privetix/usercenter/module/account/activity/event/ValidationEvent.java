/*
 * The three outcomes of an identity check, carried as enum constants on the event bus.
 */
package com.privetix.usercenter.module.account.activity.event;

/**
 * Posted on the EventBus as an identity check ends, so the screens of the chain can close.
 */
public enum ValidationEvent {
    VALIDATION_COMPLETE,
    VALIDATION_CANCEL,
    VALIDATION_TIMEOUT
}
