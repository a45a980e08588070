package com.welretra.suit.designpattern.data.internet.api;

import com.welretra.suit.designpattern.request.Response;

/**
 * The msg/data/code response envelope, under the name the data layer uses.
 */
public class ResponseEntity<T> extends Response<T> {
}
