/*
 * A route module contract for tool helpers with six accessors. In declaration order they return an
 * ActivityStack, a ClipboardHelper, a DialogFactory, an UploadManager2, a PermissionRequest and a
 * StatsModule.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.module.tools.ActivityStack;
import com.privetix.skeleton.module.tools.ClipboardHelper;
import com.privetix.skeleton.module.tools.PermissionRequest;
import com.privetix.skeleton.module.tools.dialog.DialogFactory;
import com.privetix.skeleton.module.tools.popup.StatsModule;
import com.privetix.skeleton.module.tools.upload.UploadManager2;
import com.privetix.skeleton.router.RouteModule;

/**
 * 工具模块
 */
public interface ToolsModule extends RouteModule {

    ActivityStack getToolsFactory();

    ClipboardHelper getToolsService();

    DialogFactory getToolsBrowser();

    UploadManager2 getUploadManager();

    PermissionRequest getToolsNavigator();

    StatsModule getToolsPreview();
}
