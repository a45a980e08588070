package com.privetix.im.data.chat;

import com.privetix.im.base.message.entity.UrlEntity;
import com.welretra.suit.designpattern.request.Response;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for Response<List<UrlEntity>>. The subclass keeps the generic type at runtime.
 */
class ImRemoteRepository$2 extends TypeToken<Response<List<UrlEntity>>> {
  final ImRemoteRepository repository;

  ImRemoteRepository$2(ImRemoteRepository repository) {
    super();
    this.repository = repository;
  }
}
