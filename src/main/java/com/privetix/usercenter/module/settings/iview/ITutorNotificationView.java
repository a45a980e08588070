/*
 * Implemented by TutorNotificationSettingsActivity. loading locks the switches, a show call sets
 * one switch to the given state, and a revert call gets the refused value and sets the opposite.
 */
package com.privetix.usercenter.module.settings.iview;

import com.privetix.base.view.activity.ViewMarker;

/**
 * The tutor's notification switches: a change shown when the server took it, reverted when not.
 */
public interface ITutorNotificationView extends ViewMarker {
    void loading();

    void showServiceOrderNotify(boolean accept);

    void revertServiceOrderNotify(boolean accept);

    void showVisitorNotify(boolean accept);

    void revertVisitorNotify(boolean accept);
}
