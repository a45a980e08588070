/*
 * Builds the objects of the messaging feature, each method returning a new instance, sometimes
 * declared as a wider type, such as a VoiceManager returned as a VoiceEngine. The class keeps no
 * fields, so its methods can be called in any order and any number of times. Construction forms a
 * small chain: MessageApi needs a Context and an HttpClient2, both repositories are built from a
 * MessageDao plus a MessageApi, and the other methods take no arguments.
 */
package com.privetix.im.di.module;

import android.content.Context;

import com.privetix.im.ImActivityRouter;
import com.privetix.im.data.chat.ImRemoteRepository;
import com.privetix.im.data.chat.TalkRepository;
import com.privetix.im.data.local.MessageDao;
import com.privetix.im.data.coco.request.DefaultMessageApi;
import com.privetix.im.data.coco.request.MessageApi;
import com.privetix.im.manager.ImListener;
import com.privetix.im.manager.ImNavigator;
import com.privetix.im.manager.ImPresenter;
import com.privetix.im.manager.NewOrderVoiceManager;
import com.privetix.im.manager.ScreenSize;
import com.privetix.skeleton.module.im.CallDialogPresenter;
import com.privetix.skeleton.module.im.ImListenerApi;
import com.privetix.skeleton.module.im.call.CallController;
import com.privetix.skeleton.resolver.ClassResolver;
import com.welretra.network.api.HttpClient2;
import com.valnetec.audio.voice.VoiceEngine;
import com.valnetec.audio.voice.VoiceManager;

public class ImModule {

  public MessageDao provideLocalDataSource() {
    return new MessageDao();
  }

  public MessageApi provideRemoteDataSource(Context context, HttpClient2 client) {
    return new MessageApi(context, client);
  }


  /**
   * Both repository methods take the same pair; whether they share one MessageDao and one
   * MessageApi depends on what the caller passes in, since nothing here caches.
   */
  public TalkRepository provideImRepository(MessageDao dao, MessageApi api) {
    return new TalkRepository(dao, api);
  }

  public ImRemoteRepository provideImDataManager(MessageDao dao, MessageApi api) {
    return new ImRemoteRepository(dao, api);
  }

  public VoiceEngine provideAudioManager(Context context) {
    return new VoiceManager(context);
  }


  public CallController provideImService() {
    return new ImPresenter();
  }

  public ScreenSize provideImHelper() {
    return new ScreenSize();
  }

  public ClassResolver provideImEventBus() {
    return new ImActivityRouter();
  }

  public CallDialogPresenter provideImHandler() {
    return new ImNavigator();
  }

  public DefaultMessageApi provideImDao() {
    return new DefaultMessageApi();
  }

  public ImListenerApi provideImListener() {
    return new ImListener();
  }

  public NewOrderVoiceManager provideImUtils() {
    return new NewOrderVoiceManager();
  }

}
