/*
 * Turns each outgoing message into bytes. encode takes message.toString(), encodes it in the
 * charset (UTF-8 when none was given) into a buffer, and hands the buffer to the output. The bytes
 * written are those of the message text alone.
 */
package com.solreto.invoice;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class DelimiterEncoder
  implements ProtocolEncoder
{
  private Charset charset;
  private String delimiter;

  public DelimiterEncoder(Charset charset, String delimiter)
  {
    this.charset = charset;
    this.delimiter = delimiter;
  }

  @Override
  public void dispose(IoSession session) {
  }

  @Override
  public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws CharacterCodingException
  {
    if ((this.delimiter == null) || ("".equals(this.delimiter)))
      this.delimiter = "|EOF|";
    if (this.charset == null)
      this.charset = Charset.forName("utf-8");
    String line = message.toString();
    // The initial capacity is the character count; auto-expand covers characters that take more
    // than one byte.
    IoBuffer buf = IoBuffer.allocate(line.length()).setAutoExpand(true);
    buf.putString(line, this.charset.newEncoder());
    // The flip sets the limit to the bytes just written and the position to 0, so out.write sends
    // exactly the encoded text.
    buf.flip();
    out.write(buf);
  }
}
