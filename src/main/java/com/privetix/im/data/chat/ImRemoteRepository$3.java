package com.privetix.im.data.chat;

import com.welretra.suit.designpattern.request.Response;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for Response<Object>. The subclass keeps the generic type at runtime.
 */
class ImRemoteRepository$3 extends TypeToken<Response<Object>> {
  final ImRemoteRepository repository;

  ImRemoteRepository$3(ImRemoteRepository repository) {
    super();
    this.repository = repository;
  }
}
