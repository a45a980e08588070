package com.privetix.im.data.chat;

import com.welretra.suit.designpattern.request.Response;
import com.google.gson.reflect.TypeToken;

/**
 * A second Gson type token for Response<Object>, also kept at runtime.
 */
class ImRemoteRepository$4 extends TypeToken<Response<Object>> {
  final ImRemoteRepository repository;

  ImRemoteRepository$4(ImRemoteRepository repository) {
    super();
    this.repository = repository;
  }
}
