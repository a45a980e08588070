package com.privetix.im.data.chat;

import com.privetix.skeleton.module.order.entity.OrderEntity;
import com.welretra.suit.designpattern.request.Response;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for Response<List<OrderEntity>>. The subclass keeps the generic argument at
 * runtime.
 */
class ImRemoteRepository$1 extends TypeToken<Response<List<OrderEntity>>> {
  final ImRemoteRepository repository;

  ImRemoteRepository$1(ImRemoteRepository repository) {
    super();
    this.repository = repository;
  }
}
