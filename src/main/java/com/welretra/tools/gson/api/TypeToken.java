package com.welretra.tools.gson.api;

/**
 * Implemented by an anonymous class so that its generic type argument
 * can be read back through reflection.
 */
public interface TypeToken<T> {}
