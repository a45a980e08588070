/*
 * Puts tag state and link-package helpers behind one route module. setTag, getTagCount and
 * isTagEnabled deal with tags. Four accessors return the global config, upload cache, common cache
 * and user config types, one returns an ExtendedLinkResolver, and getInputController exposes a
 * SoftInputController.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.module.link.ExtendedLinkResolver;
import com.privetix.skeleton.module.link.ICommonCache;
import com.privetix.skeleton.module.link.IGlobalConfig;
import com.privetix.skeleton.module.link.IUploadCache;
import com.privetix.skeleton.module.link.IUserConfig;
import com.privetix.skeleton.module.softinput.SoftInputController;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;
import com.privetix.skeleton.router.RouteModule;

public interface TagModule extends RouteModule {

    void setTag(TagEntity tag);

    int getTagCount();

    IGlobalConfig getTagRepository();

    IUploadCache getTagSelector();

    ICommonCache getTagAdapter();

    IUserConfig getTagView();

    ExtendedLinkResolver getTagManager();

    boolean isTagEnabled();


    SoftInputController getInputController();

}
