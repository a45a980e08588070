/*
 * Stateless singleton Rx map function used by fetchTutorDetail: each reply is cast to String and
 * parsed by ResponseParser into an ImTutorDetailEntity. A non-String item fails the cast.
 */
package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import com.privetix.im.data.entity.ImTutorDetailEntity;

import io.reactivex.functions.Function;

final class TutorDetailParser implements Function {
    private static final TutorDetailParser INSTANCE = new TutorDetailParser();

    private TutorDetailParser() {
    }

    public static Function create() {
      return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
      return ResponseParser.parse((String) o, ImTutorDetailEntity.class);
    }
  }
