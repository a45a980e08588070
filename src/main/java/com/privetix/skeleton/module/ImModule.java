/*
 * Declares the instant-messaging operations a route module provides. It has two stream requests
 * and setters for status and current user, plus clearSession and resetState. It also has accessors
 * for a CallDialogPresenter, CallStatusProvider, ImListenerApi and ActionDispatcher, and an unread
 * count.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.module.im.ActionDispatcher;
import com.privetix.skeleton.module.im.CallDialogPresenter;
import com.privetix.skeleton.module.im.CallStatusProvider;
import com.privetix.skeleton.module.im.ImListenerApi;
import com.privetix.skeleton.router.RouteModule;
import com.welretra.suit.designpattern.request.Response;

import io.reactivex.Flowable;

/**
 * Route module for instant messaging. The two request methods return Flowable streams of
 * Response<String>.
 */
public interface ImModule extends RouteModule {

    /**
     * The ids and type are ints and content is a String; the result arrives later on the returned
     * Flowable, not as a return value.
     */
    Flowable<Response<String>> sendMessage(int from, int to, int type, int roomId, String content);

    void setStatus(int status);

    void setCurrentUser(String phoneNumber);

    Flowable<Response<String>> queryHistory(String friendId);

    void clearSession();

    CallDialogPresenter getContacts();

    CallStatusProvider getConversations();

    ImListenerApi getNotifier();

    ActionDispatcher getSession();

    int getUnreadCount();

    void resetState();
}
