/*
 * Changes a password over UDP. connect opens a non-blocking DatagramChannel and stores it;
 * modifyPassword then builds one request, sends it and polls for a reply, resending and finally
 * giving up. Calls must go connect then modifyPassword, and both paths close and null the channel
 * when finished. Results are integer codes: 4 for a connect failure or timeout, -1 when no valid
 * reply arrives or an exception occurs, otherwise a code read from the reply.
 */
package com.norbevik.l2tp_4xapi;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class PasswdModifier{
	
	final String tag = "ModifyPasswd--";
	int timeout = 5000;
	DatagramChannel channel = null;
	public PasswdModifier() {
		
	}
	
	/**
	 * Layout: a two-byte control code, a one-byte total length, then three records, each a type
	 * byte, a length byte and an xor-encoded string (username, old password, new password). Length
	 * bytes are back-filled with absolute puts so the position is not moved. For example, a record
	 * with 5 encoded bytes gets length 7, which counts its type and length bytes. The total covers
	 * itself and all records, and a length over 255 wraps when cast to byte.
	 */
	private void buildPacket(ByteBuffer buffer, String username, String oldpasswd, String newpasswd) {
		buffer.clear();
		buffer.putShort(Constants.controlCode);
		int header_pos = buffer.position();
		buffer.position(buffer.position() + 1);

		int body_pos = buffer.position();
		buffer.put(Constants.typeRequest);
		buffer.position(buffer.position() + 1);
		buffer.put(L2tpLog.xorWithKey(username));
		buffer.put(body_pos + 1, (byte) (buffer.position() - body_pos));

		int req_pos = buffer.position();
		buffer.put(Constants.typeReply);
		buffer.position(buffer.position() + 1);
		buffer.put(L2tpLog.xorWithKey(oldpasswd)); // old passwd
		buffer.put(req_pos + 1, (byte) (buffer.position() - req_pos));

		int stop_pos = buffer.position();
		buffer.put(Constants.typeStop);
		buffer.position(buffer.position() + 1);
		buffer.put(L2tpLog.xorWithKey(newpasswd)); // new passwd
		buffer.put(stop_pos + 1, (byte) (buffer.position() - stop_pos));

		buffer.put(header_pos, (byte) (buffer.position() - header_pos));
		buffer.flip();
	}
	
	/**
	 * Returns 0 on success or 4 on failure; an IOException also closes the channel.
	 */
	public int connect(String serverAddress) {
		int ret = 0;
		try {
			channel = DatagramChannel.open();
			InetSocketAddress tunnel = new InetSocketAddress(serverAddress, timeout);
			channel.connect(tunnel);
			channel.configureBlocking(false);
			if (!channel.isConnected()) {
				ret = 4;
			}
		} catch (IOException ex) {
			L2tpLog.logDebug(tag + "connect:" + ex);
			closeChannel();
			ret = 4;
		}
		return ret;
	}
	
	 public int modifyPassword(String username, String oldpasswd, String newpasswd) {
		 int ret = -1; // unknown error
		 ByteBuffer buffer = ByteBuffer.allocate(1024);
		 ByteBuffer statCounter = ByteBuffer.allocate(1024);
		 try {
			 buffer.clear();
			 buildPacket(buffer, username, oldpasswd, newpasswd);
			 channel.write(buffer);
			 
			 statCounter.clear();
			 int pass = 0;
			 int retry_pass = 0;
			 // Each pass sleeps 100 ms, so a resend happens every pollInterval passes and the wait
			 // ends after payloadSize passes. Any reply of 3 or more bytes ends the loop, but ret
			 // changes only if it starts with 0xFF 0xEE.
			 while (channel.read(statCounter) != -1) {
				 statCounter.flip();
				 Thread.sleep(100);
				 retry_pass++;
				 pass++;
				 if (statCounter.limit() > 2) {
					 if (statCounter.get() == (byte)0xFF && statCounter.get() == (byte)0xEE) {
						 ret = statCounter.get() - 48;  // 48 is character '0'
						 L2tpLog.logDebug(tag + "modifyPasswd:" + ret);
					 }
					 break;
				 }
				 /* retransmit the password modifying request. */
				 if (retry_pass >= Constants.pollInterval) {
					 L2tpLog.logDebug(tag + "modifyPasswd:" + "recv timeout and retransmit");
					 buffer.clear();
					 buildPacket(buffer, username, oldpasswd, newpasswd);
					 channel.write(buffer);
					 retry_pass = 0;
				 }
				 if (pass >= Constants.payloadSize) {
					 L2tpLog.logDebug(tag + "modifyPasswd:" + "recv giveup timeout.");
					 ret = 4; // time out.
					 break;
				 }
				 statCounter.clear();
			  } // end while
			  
			  if (channel != null) {
				  channel.close();
				  channel = null;
			  }
			  return ret;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			L2tpLog.logDebug(tag + "modifyPasswd:" + e);
		} catch (IOException e) {
			L2tpLog.logDebug(tag + "modifyPasswd:" + e);
		} catch (Exception ex) {
			L2tpLog.logDebug(tag + "modifyPasswd:" + ex);
		} finally {
			// Runs on every exit, including exceptions, which leave ret at its last value: -1
			// unless a code was already set.
			closeChannel();
		}
		 
		 return ret;
	 }

	 protected DatagramChannel getChannel() {
	    	return channel;
	 }

	 private void closeChannel() {
		 if (channel != null) {
			 try {
				 channel.close();
			 } catch (IOException e) {
				 L2tpLog.logDebug(tag + "close:" + e);
			 }
			 channel = null;
		 }
	 }
	
	
	
}
