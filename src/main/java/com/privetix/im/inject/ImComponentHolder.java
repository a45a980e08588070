/*
 * Holds one process-wide ImComponent, built from the client component supplied by ImClientProvider
 * and a new ImModule, and hands out the repository, remote data source and call-dialog presenter
 * it provides. init must run before any getter; until then the shortcut getters throw
 * NullPointerException.
 */
package com.privetix.im.inject;

import com.privetix.cococonnect.di.ImClientProvider;
import com.privetix.im.data.chat.ImRemoteRepository;
import com.privetix.im.data.chat.TalkRepository;
import com.privetix.im.component.ImComponent;
import com.privetix.im.component.ImComponentImpl;
import com.privetix.im.di.module.ImModule;
import com.privetix.skeleton.module.im.CallDialogPresenter;

public class ImComponentHolder {

    private static ImComponent component;

    /**
     * Calling init again builds a fresh component, which replaces the previous one for all later
     * getters.
     */
    public static void init() {
        component = ImComponentImpl.builder()
                .setCocoComponent(ImClientProvider.getComponent())
                .setImModule(new ImModule())
                .build();
    }

    public static ImComponent getComponent() {
        return component;
    }

    public static TalkRepository getImRepository() {
        return getComponent().imRepository();
    }

    public static ImRemoteRepository getImDataStore() {
        return getComponent().imDataSource();
    }

    public static CallDialogPresenter getImNavigator() {
        return getComponent().callDialogPresenter();
    }

}
