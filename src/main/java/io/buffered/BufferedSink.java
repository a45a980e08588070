/*
 * Declares a buffered byte sink that extends Sink and WritableByteChannel, adding a buffer
 * accessor and writers for byte strings, arrays, UTF-8 text, decimal longs and big- and
 * little-endian integers. Each writer returns BufferedSink, so calls can be chained, and every
 * method may throw IOException.
 */
package io.buffered;

import okio.*;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
  Buffer buffer();

  BufferedSink write(ByteString byteString) throws IOException;


  BufferedSink write(byte[] source) throws IOException;


  BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;


  long writeAll(Source source) throws IOException;


  BufferedSink writeUtf8(String string) throws IOException;

  BufferedSink writeByte(int b) throws IOException;


  BufferedSink writeShort(int s) throws IOException;

  BufferedSink writeInt(int i) throws IOException;

  BufferedSink writeIntLe(int i) throws IOException;

  BufferedSink writeDecimalLong(long v) throws IOException;

  BufferedSink writeLong(long v) throws IOException;

  BufferedSink writeLongLe(long v) throws IOException;
  BufferedSink emit() throws IOException;
  @Override void flush() throws IOException;
}
