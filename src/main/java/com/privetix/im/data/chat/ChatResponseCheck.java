/*
 * Rx map function for requestCheckAlt: each reply is cast to String and passed to
 * repository.checkResponse, so code 0 gives true and any other code throws.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

final class ChatResponseCheck implements Function {
    private final ImRemoteRepository repository;

    private ChatResponseCheck(ImRemoteRepository repository) {
      this.repository = repository;
    }

    public static Function create(ImRemoteRepository repository) {
      return new ChatResponseCheck(repository);
    }

    @Override
    public Object apply(Object o) {
      return repository.checkResponse((String) o);
    }
  }
