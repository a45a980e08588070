/*
 * Extends the skeleton's component interface with five app-level accessors for soft-input, config
 * and cache objects. DaggerAppComponent implements it by forwarding the inherited accessors and
 * building these five itself.
 */
package com.privetix.newaipai.di.component;

import com.privetix.skeleton.module.softinput.SoftInputController;
import com.privetix.skeleton.module.link.ICommonCache;
import com.privetix.skeleton.module.link.IGlobalConfig;
import com.privetix.skeleton.module.link.IUploadCache;
import com.privetix.skeleton.module.link.IUserConfig;

public interface AppComponent extends com.privetix.skeleton.component.AppComponent {

    IUploadCache getStorageModule();

    SoftInputController getSoftInputController();

    IGlobalConfig getFileModule();

    IUserConfig getCacheModule();

    ICommonCache getPrefsStore();
}
