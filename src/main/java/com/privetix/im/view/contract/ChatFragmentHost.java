/*
 * Lets code ask the hosting screen for its talk bid string.
 */
package com.privetix.im.view.contract;

/**
 * A screen that shows the chat with one user.
 */
public interface ChatFragmentHost {
    String getTalkBid();
}
