/*
 * Switches and optional texts for the rationale and settings dialogs.
 */
package com.privetix.permissions;

public class PermissionConfig {
    public boolean settingsDialogEnabled;
    public String settingsMessage;
    public boolean rationaleDialogEnabled;
    public String rationaleMessage;
}
