/*
 * Splits an incoming byte stream into text messages at a delimiter. decode fills in the default
 * delimiter and charset, then fetches or creates the session's DecoderContext, which is kept as a
 * session attribute. decodeBuffer compares each byte with the delimiter's encoded bytes. On a full
 * match it moves the pending bytes into the context buffer, cuts off the delimiter, decodes the
 * rest and writes it out. Bytes after the last delimiter stay in the context, together with the
 * partial match count, for the next read.
 */
package com.solreto.invoice;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class DelimiterDecoder
  implements ProtocolDecoder
{
  Charset charset;
  private String delimiter;
  /**
   * Session attribute name formed from the class name plus ".context", under which each session
   * keeps its own DecoderContext.
   */
  private static String contextKey = DelimiterDecoder.class
    .getName() + ".context";

  /**
   * Encoded once per decoder instance, on the first decodeBuffer call, from the delimiter and
   * charset as they stand at that moment.
   */
  private IoBuffer delimiterBuffer;

  public DelimiterDecoder(Charset charset, String delimiter)
  {
    this.charset = charset;
    this.delimiter = delimiter;
  }

  @Override
  public void dispose(IoSession session)
  {
  }

  private DecoderContext getOrCreateContext(IoSession session)
  {
    DecoderContext ctx = (DecoderContext)session.getAttribute(contextKey);

    if (ctx == null) {
      ctx = new DecoderContext(this);
      session.setAttribute(contextKey, ctx);
    }
    return ctx;
  }

  private void decodeBuffer(DecoderContext ctx, IoBuffer buffer, ProtocolDecoderOutput out) throws CharacterCodingException {
    int matchCount = ctx.getMatchedCount();

    if (this.delimiterBuffer == null) {
      IoBuffer newDelimiter = IoBuffer.allocate(2).setAutoExpand(true);
      newDelimiter.putString(this.delimiter, this.charset.newEncoder());
      newDelimiter.flip();
      this.delimiterBuffer = newDelimiter;
    }


    // oldPos marks where the bytes of this read that are not yet emitted begin, and it advances
    // past each delimiter found.
    int oldPos = buffer.position();
    int oldLimit = buffer.limit();

    while (buffer.hasRemaining()) {
      byte b = buffer.get();
      boolean matched = this.delimiterBuffer.get(matchCount) == b;

      if (matched) {
        matchCount++;

        // full delimiter seen: emit everything buffered before it as one message
        if (matchCount == this.delimiterBuffer.limit()) {
          // Narrows the limit so appendBuffer copies only the bytes from oldPos up to and
          // including the delimiter. The old limit and position are then restored so the scan
          // continues.
          int pos = buffer.position();
          buffer.limit(pos);
          buffer.position(oldPos);

          ctx.appendBuffer(buffer);

          buffer.limit(oldLimit);
          buffer.position(pos);

          IoBuffer buf = ctx.getBuffer();
          buf.flip();
          // Removes the delimiter bytes from the end. For example, with "|EOF|" (5 bytes) and
          // input "abc|EOF|", the flip gives limit 8, this sets it to 3, and "abc" is written.
          buf.limit(buf.limit() - matchCount);
          try {
            out.write(buf.getString(ctx.getCharsetDecoder()));
          } finally {
            // Clearing in finally empties the buffer even when decoding throws, so a bad message
            // does not get prepended to the next one.
            buf.clear();
          }

          oldPos = pos;

          matchCount = 0;
        }
      }
      else {
        // step back over the partially matched bytes of this read and rescan them
        buffer.position(Math.max(0, buffer.position() - matchCount));

        matchCount = 0;
      }

    }

    // Rewinds to the first byte not yet emitted so appendBuffer keeps the unfinished message. The
    // match count is saved so a delimiter split across reads is still recognised.
    buffer.position(oldPos);

    ctx.appendBuffer(buffer);

    ctx.setMatchedCount(matchCount);
  }

  @Override
  public void decode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput out) throws CharacterCodingException
  {
    // A null or empty delimiter becomes "|EOF|", and a null charset becomes UTF-8, before the
    // session's context takes its decoder from the charset.
    if ((this.delimiter == null) || ("".equals(this.delimiter)))
      this.delimiter = "|EOF|";
    if (this.charset == null)
      this.charset = Charset.forName("utf-8");
    // The first decode on a session creates its context, and later reads on that session reuse it.
    DecoderContext ctx = getOrCreateContext(session);
    decodeBuffer(ctx, buffer, out);
  }

  @Override
  public void finishDecode(IoSession session, ProtocolDecoderOutput out) {
  }
}
