/*
 * Sends one text request and waits for one reply over a new MINA connection on each call.
 * sendRequest sets up a connector with logging and the text codec, connects, writes msg, and then
 * waits for ResponseHandler to close the session. It then returns the "result" attribute that the
 * handler left. Any exception along the way yields Constants.ERROR_RESULT. The static timeouts are
 * shared by all callers and are read at call time.
 */
package com.solreto.invoice;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TcpClient
{
  /**
   * Milliseconds, passed to setConnectTimeoutMillis.
   */
  public static int connectTimeout = 6000;

  public static int writeTimeout = 15000;

  public static int readTimeout = 15000;

  /**
   * Seconds, read by ResponseHandler.sessionOpened.
   */
  public static int idleTime = 200;

  public static String sendRequest(String serverName, int port, String msg) {
    String recvData = "";
    // Sets a JVM-wide system property on every call, visible to the rest of the process.
    System.setProperty("java.net.preferIPv6Addresses", "false");
    IoConnector connector = new NioSocketConnector();
    connector.getSessionConfig().setReadBufferSize(2048);

    connector.setConnectTimeoutMillis(connectTimeout);
    IoSession session = null;
    try {
      try {
        connector.getFilterChain().addLast("logger", new LoggingFilter());

        // The empty delimiter is replaced with "|EOF|" by the decoder and encoder on first use.
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextCodecFactory(Charset.forName("UTF-8"), "")));

        connector.setHandler(new ResponseHandler());
        // setWriteTimeout takes seconds, and adding 999 rounds up. For example, 15000 ms gives 15,
        // and 1500 ms would give 2.
        connector.getSessionConfig().setWriteTimeout((writeTimeout + 999) / 1000);

        ConnectFuture cf = connector.connect(new InetSocketAddress(serverName, port));
        // Both waits use readTimeout in milliseconds.
        cf.await(readTimeout);
        session = cf.getSession();
        session.write(msg);
        session.getCloseFuture().await(readTimeout);

        // If no "result" attribute was set, toString throws a NullPointerException, and the catch
        // below returns Constants.ERROR_RESULT.
        recvData = session.getAttribute("result").toString();
        if (recvData == null)
          recvData = Constants.ERROR_RESULT;
      }
      catch (Exception ex) {
        System.out.println(ex.toString());
        connector.dispose();

        if (session != null) {
          long spendTime = System.currentTimeMillis() - session.getCreationTime();
          System.out.println("write超时，连接时间 " + spendTime + "毫秒.");
        }
        recvData = Constants.ERROR_RESULT;
      }
    }
    catch (Throwable t) {
      // swallowed; the result set so far is returned below
    }
    if (recvData == null)
      recvData = Constants.ERROR_RESULT;
    // Disposing the connector on each call releases the resources it created for this one request.
    connector.dispose();

    return recvData;
  }
}
