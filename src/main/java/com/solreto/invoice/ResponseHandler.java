/*
 * Turns each connection into one request and reply. Whichever event comes first stores a "result"
 * session attribute and closes the session. A received message is stored with "|EOF|" appended. An
 * exception or an idle timeout stores Constants.ERROR_RESULT instead. TcpClient waits for the
 * close and reads that attribute, while the other callbacks only print status lines.
 */
package com.solreto.invoice;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class ResponseHandler extends IoHandlerAdapter
{
  @Override
  public void exceptionCaught(IoSession session, Throwable cause)
  {
    session.setAttribute("result", Constants.ERROR_RESULT);
    session.close(true);
    System.out.println("exceptionCaught::session.close(true) " + cause);
  }

  @Override
  public void messageReceived(IoSession session, Object message)
  {
    String msg = "NoMsg";
    // An empty message stores "NoMsg" rather than the error result.
    if ((message != null) && (message.toString().length() > 0))
      msg = message.toString() + "|EOF|";
    if (message == null)
      session.setAttribute("result", Constants.ERROR_RESULT);
    else
      session.setAttribute("result", msg);
    // Closing after the first message means each session yields at most one reply.
    session.close(true);
  }

  @Override
  public void messageSent(IoSession session, Object message) throws Exception {
    super.messageSent(session, message);
  }

  @Override
  public void sessionClosed(IoSession session)
  {
    long spendTime = System.currentTimeMillis() - session.getCreationTime();
    System.out.println("会话已经关闭,它已经存活了 " + spendTime + "毫秒.");
  }

  @Override
  public void sessionCreated(IoSession session) {
    System.out.println("创建了一个新会话.");
  }

  @Override
  public void sessionIdle(IoSession session, IdleStatus status)
  {
    System.out.println("的会话在闲置,状态为" + status.toString() + "超时关闭！");
    session.setAttribute("result", Constants.ERROR_RESULT);
    session.close(true);
  }

  @Override
  public void sessionOpened(IoSession session)
  {
    // MINA takes the idle time in seconds, so TcpClient.idleTime of 200 fires sessionIdle after
    // 200 seconds with no reads or writes.
    session.getConfig().setBothIdleTime(TcpClient.idleTime);
    System.out.println("新的会话已经打开.");
  }
}
