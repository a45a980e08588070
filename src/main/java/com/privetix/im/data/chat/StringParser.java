/*
 * Singleton Rx map function that casts each server reply to String and hands it to ResponseParser
 * with String.class as the target type.
 */
package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;


import io.reactivex.functions.Function;

final class StringParser implements Function {
    private static final StringParser INSTANCE = new StringParser();

    private StringParser() {
    }

    public static Function create() {
      return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
      return ResponseParser.parse((String) o, String.class);
    }
  }
