/*
 * Declares a buffered byte source that extends Source and ReadableByteChannel, exposing its buffer
 * plus readers for bytes, big- and little-endian integers, decimal longs, strings, UTF-8 lines and
 * byte arrays. It also declares end-of-data and length checks, skipping, byte search, range
 * comparison and an InputStream view; every method but buffer and inputStream may throw
 * IOException.
 */
package io.buffered;

import okio.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
  Buffer buffer();

  boolean exhausted() throws IOException;


  void require(long byteCount) throws IOException;


  byte readByte() throws IOException;

  short readShortLe() throws IOException;


  long readDecimalLong() throws IOException;


  ByteString readByteString(long byteCount) throws IOException;


  void readFully(byte[] sink) throws IOException;

  String readString(Charset charset) throws IOException;

  String readUtf8(long byteCount) throws IOException;

  String readUtf8Line() throws IOException;

  String readUtf8Line(long limit) throws IOException;

  byte[] readByteArray(long byteCount) throws IOException;

  byte[] readByteArrayAll() throws IOException;

  int readInt() throws IOException;

  short readShort() throws IOException;

  int readIntLe() throws IOException;

  long readLong() throws IOException;

  long readLongLe() throws IOException;

  void skip(long byteCount) throws IOException;

  long indexOf(byte b) throws IOException;

  boolean rangeEquals(long offset, ByteString bytes) throws IOException;

  InputStream inputStream();
}
