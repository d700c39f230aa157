/*
 * Carries one session's decoding state for DelimiterDecoder between reads. It holds a charset
 * decoder of its own, a growing buffer of bytes not yet emitted as a message, and how many
 * delimiter bytes the previous read ended on.
 */
package com.solreto.invoice;

import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;

class DecoderContext
{
  private CharsetDecoder charsetDecoder;
  private IoBuffer buffer;
  private int matchedCount;
  final DelimiterDecoder owner;

  DecoderContext(DelimiterDecoder decoder)
  {
    this.owner = decoder; this.matchedCount = 0;
    // Each context gets its own CharsetDecoder, because a CharsetDecoder keeps state while
    // decoding and cannot be shared across sessions.
    this.charsetDecoder = decoder.charset.newDecoder();
    // Starts at 80 bytes and auto-expands, so longer messages grow the buffer instead of
    // overflowing it.
    this.buffer = IoBuffer.allocate(80).setAutoExpand(true);
  }

  public CharsetDecoder getCharsetDecoder() {
    return this.charsetDecoder;
  }

  public void setMatchedCount(int matchedCount) {
    this.matchedCount = matchedCount;
  }

  public void appendBuffer(IoBuffer buf) {
    getBuffer().put(buf);
  }

  public IoBuffer getBuffer() {
    return this.buffer;
  }

  public int getMatchedCount() {
    return this.matchedCount;
  }
}
