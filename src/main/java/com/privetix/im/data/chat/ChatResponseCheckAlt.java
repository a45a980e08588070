/*
 * Rx map function for requestPair: each reply is cast to String and passed to
 * repository.checkResponse, so code 0 yields true and any other code throws ApiRuntimeException.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class ChatResponseCheckAlt implements Function {
    private final ImRemoteRepository repository;

    private ChatResponseCheckAlt(ImRemoteRepository repository) {
      this.repository = repository;
    }

    public static Function create(ImRemoteRepository repository) {
      return new ChatResponseCheckAlt(repository);
    }

    @Override
    public Object apply(Object o) {
      return repository.checkResponse((String) o);
    }
  }
