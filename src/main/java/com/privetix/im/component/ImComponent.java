/*
 * Declares the dependency surface for IM code. It inherits every CocoConnectComponent accessor and
 * adds getters for the chat repositories, the voice engine, call control and dialog, the listener
 * API, the message syncer and the floating call window position.
 */
package com.privetix.im.component;

import com.privetix.cococonnect.di.component.CocoConnectComponent;
import com.privetix.im.data.chat.ImRemoteRepository;
import com.privetix.im.data.chat.TalkRepository;
import android.graphics.Point;

import com.privetix.im.data.chat.MessageSyncer;
import com.privetix.im.manager.ImListener;
import com.privetix.im.manager.ImPresenter;
import com.privetix.im.manager.NewOrderVoiceManager;
import com.privetix.im.manager.ScreenSize;
import com.privetix.skeleton.resolver.ClassResolver;
import com.privetix.skeleton.module.im.CallDialogPresenter;
import com.privetix.skeleton.module.im.ImListenerApi;
import com.privetix.skeleton.module.im.call.CallController;
import com.valnetec.audio.voice.VoiceEngine;

public interface ImComponent extends CocoConnectComponent {
    TalkRepository imRepository();

    ImRemoteRepository imDataSource();

    VoiceEngine audioManager();

    CallController imHelper();

    ScreenSize imUtils();

    ClassResolver skeletonConfig();

    CallDialogPresenter callDialogPresenter();

    ImListenerApi imListenerApi();

    NewOrderVoiceManager imFileUtils();

    /**
     * In ImComponentImpl this getter and imHelper read one provider, so both return the same
     * object.
     */
    CallController getCallController();

    ImPresenter getCallManager();

    ClassResolver getRouteResolver();

    CallDialogPresenter getCallDialogPresenter();

    ImListenerApi getListenerApi();

    ImListener getMessageCounter();

    MessageSyncer getMessageSyncer();

    /**
     * ImComponentImpl hands out one shared Point here, so a change made by one caller is seen by
     * the next.
     */
    Point getFloatWindowPosition();
}
