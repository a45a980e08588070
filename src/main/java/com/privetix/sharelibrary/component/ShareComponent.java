/*
 * Extends AppComponent with the share library's two dependencies, ShareLauncher and ShareHelper,
 * on top of everything the parent exposes.
 */
package com.privetix.sharelibrary.component;

import com.privetix.sharelibrary.core.ShareHelper;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.share.ShareLauncher;

public interface ShareComponent extends AppComponent {

    ShareLauncher getShare();

    ShareHelper getShareLib();
}
