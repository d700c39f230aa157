/*
 * Supplies MINA with a matched DelimiterDecoder and DelimiterEncoder built from the same charset
 * and delimiter. Each call creates a new instance, and the decoder keeps its per-session buffering
 * in a session attribute rather than in itself.
 */
package com.solreto.invoice;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class TextCodecFactory
  implements ProtocolCodecFactory
{
  private Charset charset;
  private String delimiter;

  public TextCodecFactory(Charset charset, String delimiter)
  {
    this.charset = charset;
    this.delimiter = delimiter;
  }

  @Override
  public ProtocolDecoder getDecoder(IoSession session) {
    return new DelimiterDecoder(this.charset, this.delimiter);
  }

  @Override
  public ProtocolEncoder getEncoder(IoSession session) {
    return new DelimiterEncoder(this.charset, this.delimiter);
  }
}
