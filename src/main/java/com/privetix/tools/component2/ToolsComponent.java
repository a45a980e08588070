/*
 * Declares the component contract: everything the parent AppComponent exposes, plus the five tools
 * objects that DaggerToolsComponent creates and caches from ToolsModule.
 */
package com.privetix.tools.component2;

import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.tools.ActivityStack;
import com.privetix.skeleton.module.tools.ClipboardHelper;
import com.privetix.skeleton.module.tools.dialog.DialogFactory;
import com.privetix.skeleton.module.tools.popup.StatsModule;
import com.privetix.skeleton.module.tools.upload.UploadManager2;

/**
 * Getter names use module wording, but each returns the type shown.
 */
public interface ToolsComponent extends AppComponent {
    ActivityStack getToolsModule();
    ClipboardHelper getCacheModule();
    DialogFactory getToolsSettingsModule();

    UploadManager2 getUploadModule();
    StatsModule getStatsModule();
}
