/*
 * Implements the app's TagModule, the object registered with the router under "app". init builds
 * the component graph, sets up push and subscribes to the event bus. Most getters then hand out
 * services from ComponentHolder's component. setTag rewrites the stored home-page profession list
 * so that only items matching the given tag id are selected. loginStatusEvent reacts to account
 * changes on the main thread by switching push on or off and logging out the network client.
 */
package com.privetix.newaipai;

import com.privetix.newaipai.preference.cache.SharedPrefsStore;
import com.privetix.newaipai.di2.ComponentHolder;
import com.privetix.newaipai.push.PushManager;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.softinput.SoftInputController;
import com.privetix.skeleton.module.homepage.entity.ProfessionItemEntity;
import com.privetix.skeleton.module.im.CallStatusProvider;
import com.privetix.skeleton.module.link.ExtendedLinkResolver;
import com.privetix.skeleton.module.link.ICommonCache;
import com.privetix.skeleton.module.link.IGlobalConfig;
import com.privetix.skeleton.module.link.IUploadCache;
import com.privetix.skeleton.module.link.IUserConfig;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.router.RouteRequest;
import com.valnetec.net.client.NetworkClient;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.gson.api.TypeToken;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppModuleImpl implements TagModule {

    @Override
    public void init() {
        // Must run first, because the push setup below and most getters read
        // ComponentHolder.getComponent().
        ComponentHolder.init();
        PushManager.getInstance().setup(ComponentHolder.getComponent().getApplication());
        // Subscribes this instance so that loginStatusEvent receives posted AccountStatusEvent
        // values.
        EventBusUtils.register(this);
    }

    @Override
    public Class<?> resolveClass(RouteRequest request) {
        // Delegates to the ActivityRouter singleton, so any path not in its table resolves to
        // null.
        return ActivityRouter.getInstance().resolveClass(request);
    }


    @Override
    public int getTagCount() {
        // Returns the resource id R.mipmap.ic_launcher.
        return R.mipmap.ic_launcher;
    }

    @Override
    public IGlobalConfig getTagRepository() {
        return ComponentHolder.getComponent().getFileModule();
    }

    @Override
    public IUploadCache getTagSelector() {
        return ComponentHolder.getComponent().getStorageModule();
    }

    @Override
    public ICommonCache getTagAdapter() {
        return ComponentHolder.getComponent().getPrefsStore();
    }

    @Override
    public IUserConfig getTagView() {
        return ComponentHolder.getComponent().getCacheModule();
    }

    @Override
    public ExtendedLinkResolver getTagManager() {
        // Unlike the other getters, this one comes from the SharedPrefsStore singleton rather than
        // from the component.
        return SharedPrefsStore.getInstance();
    }

    @Override
    public boolean isTagEnabled() {
        // True while App.resumedActivityCount is above zero.
        return App.isInForeground();
    }

    @Override
    public SoftInputController getInputController() {
        return ComponentHolder.getComponent().getSoftInputController();
    }

    //更新首页职业列表中各项的选中状态
    @Override
    public void setTag(TagEntity tag) {
        // Reads and writes the list under HOMEPAGE_PROFESSION in the search module's preferences,
        // the store the community's filter reads.
        String tagEntityArrayListStr = SkeletonLocator.getSearchModule().getPreferences().getString("HOMEPAGE_PROFESSION","");
        ArrayList<ProfessionItemEntity> tagEntityArrayList = SkeletonLocator.getGson().fromJsonGeneric(tagEntityArrayListStr,new TypeToken<ArrayList<ProfessionItemEntity>>(){});
        for (ProfessionItemEntity t : tagEntityArrayList) {
            // Each item's flag is overwritten with the comparison result, so earlier selections
            // are cleared; for stored ids 3, 5 and 7 and a tag id of 5, the flags become false,
            // true and false.
            t.setSelected(t.getTag().tagId == tag.tagId );
        }
        // Serializes the whole updated list back under the same key, replacing the previous
        // string.
        SkeletonLocator.getSearchModule().getPreferences().putString("HOMEPAGE_PROFESSION",SkeletonLocator.getGson().toJson(tagEntityArrayList));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusEvent(AccountStatusEvent accountStatusEvent) {
        // Login enables push and then binds the uid, and takes the IM online (offline first while it is
        // online as another account, whose openid is its bid). Logout and kick-out
        // both clear the alias before disabling push, and take the IM offline. Other events are ignored.
        switch (accountStatusEvent){
            case ACCOUNT_LOGIN:
                PushManager.getInstance().enable();
                PushManager.getInstance().bindUid();
                CallStatusProvider im = SkeletonLocator.getComponent().imModule().getConversations();
                // equals is called on getToken(), so the token must be non-null whenever the IM
                // reports itself enabled.
                if (im.isEnabled() && !im.getToken().equals(SkeletonLocator.getUserCenter().getBid())) {
                    NetworkClient.logout();
                }
                // resetState runs on every login, whether or not the logout above happened.
                SkeletonLocator.getComponent().imModule().resetState();
                break;
            case ACCOUNT_LOGOUT:
            case ACCOUNT_KICK_OUT:
                PushManager.getInstance().clearAlias();
                PushManager.getInstance().disable();
                NetworkClient.logout();
                break;
        }

    }
}
