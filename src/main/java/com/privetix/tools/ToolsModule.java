/*
 * Implements the skeleton's tools module by delegating to the component held in ToolsComponent.
 * init must run before any getter except getToolsNavigator, since those getters read
 * ToolsComponent.getComponent(), which is null until init builds it.
 */
package com.privetix.tools;

import com.privetix.skeleton.module.tools.ActivityStack;
import com.privetix.skeleton.module.tools.ClipboardHelper;
import com.privetix.skeleton.module.tools.PermissionRequest;
import com.privetix.skeleton.module.tools.dialog.DialogFactory;
import com.privetix.skeleton.module.tools.popup.StatsModule;
import com.privetix.skeleton.module.tools.upload.UploadManager2;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.tools.component.ToolsComponent;
import com.privetix.tools.factory.PermissionRequester;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ToolsModule implements com.privetix.skeleton.module.ToolsModule {

    @Override
    public void init() {
        ToolsComponent.init();
        // These are registered as static defaults, so they serve every SmartRefreshLayout that
        // sets no header or footer of its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(HeaderCreator.getInstance());
        SmartRefreshLayout.setDefaultRefreshFooterCreator(FooterCreator.getInstance());
    }

    @Override
    public ActivityStack getToolsFactory() {
        return ToolsComponent.getComponent().getToolsModule();
    }

    @Override
    public ClipboardHelper getToolsService() {
        return ToolsComponent.getComponent().getCacheModule();
    }

    @Override
    public DialogFactory getToolsBrowser() {
        return ToolsComponent.getComponent().getToolsSettingsModule();
    }

    @Override
    public UploadManager2 getUploadManager() {
        return ToolsComponent.getComponent().getUploadModule();
    }

    @Override
    public PermissionRequest getToolsNavigator() {
        // Unlike the other getters, this builds a new PermissionRequester on each call instead of
        // taking one from the component.
        return new PermissionRequester();
    }

    @Override
    public StatsModule getToolsPreview() {
        return ToolsComponent.getComponent().getStatsModule();
    }

    @Override
    public Class<?> resolveClass(RouteRequest routeRequest) {
        // Resolves no route, returning null for every request.
        return null;
    }
}
