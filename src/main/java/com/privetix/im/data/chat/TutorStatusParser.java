/*
 * Stateless singleton Rx map function used by fetchTutorStatus: each reply is cast to String and
 * parsed by ResponseParser into a TutorStatusEntity. A non-String item fails the cast.
 */
package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import com.privetix.im.data.entity.TutorStatusEntity;

import io.reactivex.functions.Function;

final class TutorStatusParser implements Function {
    private static final TutorStatusParser INSTANCE = new TutorStatusParser();

    private TutorStatusParser() {
    }

    public static Function create() {
      return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
      return ResponseParser.parse((String) o, TutorStatusEntity.class);
    }
  }
