/*
 * Drives the client side of an L2TP tunnel as a state machine. connect picks a state,
 * sendControlPacket builds and sends the matching packet through one of the build methods, and
 * receivePacket and processPacket parse replies into coded results that move the state forward.
 * Tunnel and session ids, send and receive sequence numbers, and the header flags read by
 * parsePacketType are fields shared by every builder and parser. Each control packet sent is
 * copied into backupBuffer, so a RetryTask on the timer can resend it until the expected reply
 * cancels the task. disconnect and forceDisconnect step back through teardown states, sending an
 * LCP Terminate-Request, a CDN and a StopCCN in that order.
 */
package com.norbevik.l2tp_4xapi;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

// L2TP client: sets up the control connection, the session and the PPP link over a datagram transport
public class L2tpClient{
	short localTunnelId = 0;
	short localSessionId = 0;
	short messageLength = 0;
	short remoteTunnelId = 0;
	short remoteSessionId = 0;
	short sendSeq = 0;
	short receiveSeq = 0;
	/**
	 * Ns and Nr from the last sequenced packet; only remoteNs is compared against receiveSeq.
	 */
	short remoteNs = 0;
	short remoteNr = 0;
	short resultCode = 0;//result code for StopCCN and CDN
	short errorCode = 0;
	/**
	 * Current step of connect, and the value sendControlPacket uses to choose the packet to build;
	 * 0 once setup has finished.
	 */
	public int state = 0;
	public int pendingTunnelId = -1;
	/**
	 * Copy of the last packet sent by sendControlPacket, with position 0 and limit at the packet
	 * end, which RetryTask resends.
	 */
	ByteBuffer backupBuffer  = ByteBuffer.allocate(Constants.maxPacketSize);
	final String logTag = "L2tp--";
	final String existMessage = "This username has exist!";
	private Timer timer;
	public DatagramTransport transport;
	protected AvpCodec avpCodec;
	protected PppHandler pppCodec;
	/**
	 * Set by parsePacketType to 0 or 1 from the L and S header bits, and -1 until a packet is
	 * parsed; they size the header offsets in processPacket and parseSccReply, so they always
	 * describe the most recently parsed buffer.
	 */
	public int lengthFlag = -1;
	public int sequenceFlag = -1;
	int retryCount = 0;
	/**
	 * Shared outgoing buffer for ZLBs and PPP replies; processPacket and handlePppData fill it,
	 * and connect then flips and sends it.
	 */
	public ByteBuffer sendBuffer = ByteBuffer.allocate(Constants.maxAvpLength);
	TimerTask retryTask;
	/**
	 * Set during authentication and IPCP; they choose between -8 and -12 when connect ends after a
	 * CDN.
	 */
	boolean nameInUse = false;
	boolean nameRejected = false;
	
	public L2tpClient(DatagramTransport transport)
	{
		// Daemon timer, so pending retries do not keep the JVM running.
		timer = new Timer(true);
		avpCodec = new AvpCodec();
		pppCodec = new PppHandler();
		this.transport = transport;
	}
	
	/**
	 * Builds a StopCCN (type 4) at the start of buff: the 12-byte header, then AVPs for the
	 * message type, the local tunnel id and the two given codes. Returns -1 if buff is not at
	 * position 0, because the length is written at an absolute offset.
	 */
	private int buildStopCcn(ByteBuffer buff, short resultCode, short errorCode){
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetStopCCN:buff position != 0");
			return -1;
		}
		int startpos = buff.position();
		writeL2tpHead(buff);
		
		avpCodec.writeControlMessage(buff, (short) 4);
		avpCodec.writeTunnelId(buff, localTunnelId);
		avpCodec.writeSequenceNumbers(buff,resultCode, errorCode);
		
		// The length field is patched last, once the size is known; a 12-byte header plus 30 bytes
		// of AVPs writes 42 into bytes 2-3.
		int length = buff.position()-startpos;
		buff.putShort(startpos+2, (short)length);
		return 0;
		
	}
	
	
	/**
	 * Passes the PPP payload that follows the L2TP header to pppCodec, which writes any reply into
	 * sendBuffer. When useCompression is false, the short data header goes in first, so the reply
	 * already carries the tunnel and session ids, and connect later patches its length through
	 * setHeadLength.
	 */
	private int handlePppData(ByteBuffer packetBuffer,short headLen,boolean useCompression)
	{
		sendBuffer.clear();
		if(!useCompression)
		{
			writeShortHead(sendBuffer);
		}
			// Skips the L2TP header; headLen is computed in processPacket from the header flags.
			packetBuffer.position(headLen);
			return pppCodec.processPacket(packetBuffer, sendBuffer);
	}
	
	private void setState(short s)
	{
		state = s;
	}
	/**
	 * Builds a CDN (type 14) with the local session id and the result and error codes, using the
	 * same layout and length patching as buildStopCcn.
	 */
	private int buildCdn(ByteBuffer buff, short resultCode, short errorCode){
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetCDN:buff position != 0");
			return -1;
		}
		int startpos = buff.position();
		writeL2tpHead(buff);
		
		avpCodec.writeControlMessage(buff, (short) 14);
		avpCodec.writeFlag(buff, localSessionId);
		avpCodec.writeSequenceNumbers(buff,resultCode, errorCode);
		
		int length = buff.position()-startpos;
		buff.putShort(startpos+2, (short)length);
		return 0;
		
	}
	/**
	 * Copies the readable bytes of srcBuffer into dstBuffer from offset 0 and leaves dstBuffer at
	 * position 0 with its limit at the copied length, ready for RetryTask. A srcBuffer still in
	 * write mode (position not 0) is flipped first.
	 */
	private void copyBuffer(ByteBuffer dstBuffer, ByteBuffer srcBuffer)
	{
		dstBuffer.clear();
		if(srcBuffer.position() != 0)
		{
			srcBuffer.flip();
		}
		// The count is taken before the put, because the put advances srcBuffer to its limit.
		int limit = srcBuffer.limit()-srcBuffer.position();
		dstBuffer.put(srcBuffer);
		dstBuffer.position(0);
		dstBuffer.limit(limit);
	}
	/**
	 * Replaces any pending retry with a new RetryTask that resends backupBuffer every
	 * Constants.sendTimeout, starting one timeout from now. retryCount is reset so each new
	 * control packet gets the full retry budget.
	 */
	private void scheduleRetry()
	{
		if(retryTask != null)
		{
			// A cancelled TimerTask cannot be scheduled again, so a new one is created each time.
			retryTask.cancel();
			retryTask = null;
		}
		if(timer == null)
		{
			timer = new Timer();
		}
		retryCount = 0;
		retryTask = new RetryTask(this);
		if(timer != null && retryTask != null)
		timer.schedule(retryTask, Constants.sendTimeout, Constants.sendTimeout);
	}
	
	/**
	 * Checks the control header of recvBuffer and hands the AVP section to avpCodec, which sets
	 * messageType, tunnelId and sessionId. avpStart is the fixed part (Constants.protocolVersion +
	 * 4), plus 2 when the length field is present and 4 when Ns/Nr are present. Returns -2 for a
	 * short header or an out-of-range length.
	 */
	private int parseSccReply(ByteBuffer recvBuffer)
	{
		int avpStart = Constants.protocolVersion + 4 + lengthFlag * 2 + sequenceFlag*4;
		if(recvBuffer.remaining() < avpStart)
		{
			L2tpLog.logError(logTag+"parseSCCRP:SCCRP message head is malformed");
			return -2;
		}
		if(lengthFlag == 1)
		{
			messageLength = recvBuffer.getShort(Constants.protocolVersion);
			// The stated length must cover at least the header and cannot exceed the bytes
			// actually received.
			if(messageLength < avpStart || messageLength > recvBuffer.limit())
			{
				L2tpLog.logError(logTag+"parseSCCRP:SCCRP message length is malformed");
				return -2;
			}
		}
		else
		{
			// Without the L bit there is no length field to read.
			messageLength = 0;
		}

			return avpCodec.parseAvp(recvBuffer, avpStart, messageLength);

	}
	/**
	 * Builds an ICRQ (type 10) with localSessionId; connect sends it in state 10 after the tunnel
	 * is up.
	 */
	private int buildIcrq(ByteBuffer buff){
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetICRQ:buff position != 0");
			return -1;
		}
		int startpos = buff.position();
		writeL2tpHead(buff);
		
		avpCodec.writeControlMessage(buff, (short) 10);
		avpCodec.writeFlag(buff, localSessionId);
		avpCodec.writeAckValue(buff,Constants.nullValue);

		int length = buff.position()-startpos;
		buff.putShort(startpos+2, (short)length);
		return 0;
		
	}
	
	/**
	 * Builds an ICCN (type 12); connect sends it in state 12 after an ICRP has set
	 * remoteSessionId, so the header already carries the peer's session id.
	 */
	private int buildIccn(ByteBuffer buff){
		
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetICCN:buff position != 0");
			return -1;
		}
		int startpos = buff.position();
		writeL2tpHead(buff);
		
		avpCodec.writeControlMessage(buff, (short) 12);
		avpCodec.writeDataValue(buff, Constants.maxRange);
		avpCodec.writeSessionValue(buff, Constants.iccnSessionValue);
		
		int length = buff.position()-startpos;
		buff.putShort(startpos+2, (short)length);
		return 0;
	}

	
	/**
	 * Wraps an IP packet in the short data header and a PPP header with protocol value 33, copying
	 * packetBuffer from its position to its limit. A packetBuffer still in write mode is flipped
	 * first, and the length at offset 2 covers the headers plus the payload.
	 */
	public int buildPppIpv4(ByteBuffer sendBuffer, ByteBuffer packetBuffer)
	{
		if(sendBuffer.position() != 0)
		{
			L2tpLog.logError(logTag+"packetL2tpPppIpv4:buff position != 0");
			return -1;
		}
		if(packetBuffer.position() != 0)
			packetBuffer.flip();
		int headPosition = sendBuffer.position();
		writeShortHead(sendBuffer);
		pppCodec.writePppHead(sendBuffer, (short)33);
		sendBuffer.put(packetBuffer);
		int packetLen = sendBuffer.position()-headPosition;
		sendBuffer.putShort(headPosition+2,(short)packetLen);
		return 0;
	}
	/**
	 * Patches the length field of an outgoing packet built by pppCodec. It reads the header flags
	 * with parsePacketType and, if L is set, writes the readable byte count at offset 2. This also
	 * leaves lengthFlag and sequenceFlag describing this outgoing packet.
	 */
	void setHeadLength(ByteBuffer recvBuff)
	{
		if(recvBuff == null)
		{
			L2tpLog.logError(logTag+"setHeadLength:buff is null");
			return;
		}
		if(recvBuff.position() != 0)
		{
			// connect flips sendBuffer before calling, so the position is already 0 there and this
			// flip is skipped.
			recvBuff.flip();
		}

		parsePacketType(recvBuff);
		if(lengthFlag == 1)
		{
			recvBuff.putShort(2, (short) (recvBuff.limit()-recvBuff.position()));
		
		}
	}
	/**
	 * Runs the whole setup synchronously, looping while result stays 0: SCCRQ, SCCRP and SCCCN
	 * (states 1-3) for the tunnel, ICRQ, ICRP and ICCN (10-12) for the session, then LCP (18),
	 * authentication (19) and IPCP (20). Returns 0 with state 0 when IPCP completes. Any nonzero
	 * result ends the loop, and errors call disconnect first.
	 */
	public int connect() {
		
		// PPP progress flags that persist across loop passes; each PPP state moves on only when
		// its required flags are true.
		boolean sendRequest = false;
		boolean recvReply = false;
		boolean recvAck = false;
		boolean recvNak = false;
		boolean nakAnswered = false;
		boolean authAck = false;
		boolean authReply = false;
		int result = 0;
	
		setState((short) 1);
		ByteBuffer sendBuff = ByteBuffer.allocate(Constants.maxPacketSize);
		ByteBuffer recvBuff = ByteBuffer.allocate(Constants.maxPacketSize);
		
		// Fresh local ids, with peer ids and counters zeroed, so the SCCRQ header carries tunnel
		// id 0, session id 0, Ns 0 and Nr 0.
		randomizeIds();
		remoteTunnelId = 0;
		remoteSessionId = 0;
		sendSeq = 0;
		receiveSeq = 0;
		connectLoop:
		while(result==0) {
			switch(this.state) {
			case 1:
				result = sendControlPacket(sendBuff,backupBuffer, this.state);
				if(result==0)
				{
					setState((short) 2);
					scheduleRetry();
				}
				else 
				{
					L2tpLog.logError(logTag+"start:l2tpState-"+this.state);
					disconnect(sendBuff);
				}
				break;
			case 2:
				result = receivePacket(recvBuff);
				// An SCCRP sets remoteTunnelId in processPacket. It uses one sequence number, so
				// receiveSeq advances before the SCCCN acknowledges it, and the SCCRQ resends
				// stop.
				if(result == 0 && remoteTunnelId != 0){
					receiveSeq++;
					setState((short) 3);
					this.retryTask.cancel();
				}
				else if(result == 1073741824)//StopCCN received
				{
					// The StopCCN took one sequence number, so the ZLB acknowledges it.
					receiveSeq++;
					setState((short) 4);
					result = 0;
				}
				else if(result == 31)//ZLB received
				{
					// The ZLB only acknowledges the SCCRQ; stay in state 2 and wait for the SCCRP.
					result = 0;
				}
				else{
					L2tpLog.logError(logTag+"start:l2tpState-"+this.state);
					disconnect(sendBuff);
				}
				break;
			case 3:
				result = sendControlPacket(sendBuff, backupBuffer, this.state);
				if(result == 0){
					// The SCCCN expects no reply, so no retry is scheduled before the ICRQ.
					setState((short) 10);
				}
				else{
					L2tpLog.logError(logTag+"start:l2tpState-"+this.state);
					disconnect(sendBuff);
				}
				break;
			case 4:
				// Acknowledges the peer's StopCCN with a ZLB. A successful send becomes -9 and
				// ends the loop through the while test; a failed send leaves with the transport's
				// own result.
				sendBuffer.clear();
				buildZlb(sendBuffer);
				result = transport.send(sendBuffer);
				if(result > 0)
				{
					result = -9;
					break;
				}
				break connectLoop;
			case 10:
				result = sendControlPacket(sendBuff, backupBuffer, this.state);
				if(result == 0){
					setState((short) 11);
					scheduleRetry();
				}else{
					L2tpLog.logError(logTag+"start:l2tpState-"+this.state);
					disconnect(sendBuff);
				}
				break;
			case 11:
				result = receivePacket(recvBuff);
				// The ZLB only acknowledges the ICRQ; keep waiting for the ICRP.
				if (result == 31) {
					result = 0;
				}else if(result == 0 && remoteSessionId != 0){
					receiveSeq++;
					setState((short) 12);
					this.retryTask.cancel();
				}else if(result == Integer.MIN_VALUE){//CDN received
					result =0;
					setState((short) 14);
				}else
				{
					L2tpLog.logError(logTag+"start:l2tpState-"+this.state);
					disconnect(sendBuff);
				}
				break;
			case 12:
				result = sendControlPacket(sendBuff, backupBuffer, this.state);
				if(result == 0){
					setState((short) 18);
				}else{
					L2tpLog.logError(logTag+"start:l2tpState-"+this.state);
					disconnect(sendBuff);
				}
				break;
			case 14:
				// Counts the received CDN so the ZLB acknowledges it, then closes the tunnel with
				// a StopCCN.
				receiveSeq++;
				sendBuffer.clear();
				buildZlb(sendBuffer);
				result = transport.send(sendBuffer);
				if(result>0)
				{
					sendBuffer.clear();
					buildStopCcn(sendBuffer, resultCode, errorCode);
					result = this.transport.send(sendBuffer);
					if(result > 0)
					{
						// Both flags are set during authentication or IPCP; nameRejected gives -8,
						// nameInUse gives -12, and otherwise the result is -9.
						if(this.nameRejected)
							result = -8;
						else if(this.nameInUse)
							result = -12;

						else
							result = -9;
						break;
					}
				}
				break connectLoop;
			case 18:
				// LCP phase: our Configure-Request is sent once, then each pass handles one
				// incoming packet. getPppCodeType classifies it: -6, -5 and 31 are ignored, 2 is
				// the peer's ack of our request, and anything else goes through processPacket,
				// whose reply in sendBuffer is sent after its length is patched.
				if(!sendRequest){
					result = sendControlPacket(sendBuff, backupBuffer, this.state);
					if(result == 0)
					{
						sendRequest = true;
						scheduleRetry();
					}
				}			
				recvBuff.clear();
				ByteBuffer tmpBuff = transport.receive();
				if(tmpBuff == null)
				{
					result = -1;
					break;
				}
				recvBuff.put(tmpBuff);
				switch(pppCodec.getPppCodeType(recvBuff, (short) 18))
				{
					case -6:
					case -5:
					case 31:
						break;
					case 2://Configure-ack
						recvAck = true;
						this.retryTask.cancel();
						break;
					default:
					result = processPacket(recvBuff,false);
					switch(result)
					{
						case Integer.MIN_VALUE:
							result = 0;
							setState((short) 14);
							break;
						case -5:
							break;
						case 0:	
							sendBuffer.flip();
							setHeadLength(sendBuffer);
							// An outgoing reply of code 2 means we acked the peer's request.
							if(2 == pppCodec.getPppCodeType(sendBuffer,(short) 18))	
							{
								recvReply = true;
							}
							result = this.transport.send(sendBuffer);
							if(result > 0)
							{
								result = 0;
							}
							break;
						// The reply in sendBuffer is sent without setting any progress flag.
						case 268435456:
							sendBuffer.flip();
							setHeadLength(sendBuffer);
							result = this.transport.send(sendBuffer);
							if(result > 0)
							{
								result = 0;
							}
							break;
						default:
							L2tpLog.logError(logTag+"start:l2tpState-"+this.state);
							disconnect(sendBuff);
							break;
						}
						break;
				} 
				// LCP is done once our request was sent, the peer acked it, and we acked the
				// peer's request; the flags are cleared for reuse in IPCP.
				if(sendRequest && recvReply && recvAck)
				{
						recvAck = false;
						setState((short) 19);
						recvReply = false;
						sendRequest = false;
				}
				break;
			case 19:
				// Authentication phase: code 3 sets authAck, and code 4 compares the payload with
				// existMessage to tell a name already in use from any other rejection.
				recvBuff.clear();
				ByteBuffer tmpBuff1 = transport.receive();
				if(tmpBuff1 == null)
				{
					result = -1;
					break;
				}
				recvBuff.put(tmpBuff1);
				switch(pppCodec.getPppCodeType(recvBuff, (short) 19))
				{
					case -6:
					case -5:
					case 31:
						break;
					case 3:
						authAck = true;
						break;
					case 4:
						ByteBuffer failInfo = ByteBuffer.allocate(Constants.bufferSize);
						failInfo.put(existMessage.getBytes());
						failInfo.flip();
						// ByteBuffer.compareTo compares the remaining bytes, so equal content
						// gives 0.
						if(pppCodec.payloadBuffer.compareTo(failInfo) == 0 ){
							nameInUse = true;
						}else{
							nameRejected = true;
						}
						break;
					// Code 9 sets nameInUse and then falls into the default processing.
					case 9:
						nameInUse = true;
					default:
					result = processPacket(recvBuff,false);
					switch(result)
					{
						case Integer.MIN_VALUE:
							result = 0;
							setState((short) 14);
							break;
						case 0:
							sendBuffer.flip();
							setHeadLength(sendBuffer);
							if(2 == pppCodec.getPppCodeType(sendBuffer,(short) 19))	
							{
								authReply = true;
							}						
							result = this.transport.send(sendBuffer);
							if(result > 0)
							{
								result = 0;
							}
							break;
						case 268435456:
							sendBuffer.flip();
							setHeadLength(sendBuffer);
							result = this.transport.send(sendBuffer);
							if(result > 0)
							{
								result = 0;
							}
							break;
						default:
							L2tpLog.logError(logTag+"start:l2tpState-"+this.state);
							disconnect(sendBuff);
							break;
						}
						break;
					// Restarts LCP: back to state 18 with recvAck and sendRequest already true, so
					// only the peer's request still needs an ack.
					case 30:
						setState((short) 18);
						recvAck = true;
						sendRequest = true;
						break;
				}
				// Moves to IPCP once the peer accepted our credentials and we sent a code-2 reply.
				if(authReply && authAck){
						setState((short) 20);
					}
				break;
			case 20:
				// IPCP phase: code 2 is the peer's ack of our request. Code 3 sets recvNak, and
				// code 9 also sets nameInUse, both falling through to processPacket.
				if(!sendRequest){
					result = sendControlPacket(sendBuff, backupBuffer, this.state);
					if(result == 0){
					sendRequest = true;
					scheduleRetry();
					}
				}
				recvBuff.clear();
				ByteBuffer tmpBuff2 = transport.receive();
				
				if(tmpBuff2 == null)
				{
					result = -1;
					break;
				}
				recvBuff.put(tmpBuff2);
				switch(pppCodec.getPppCodeType( recvBuff,(short) 20))
				{
					case -6:
					case -5:
					case 31:
						break;
					case 2:
						this.retryTask.cancel();
						recvAck = true;
						break;
					case 9:
						nameInUse = true;
					case 3:
						recvNak = true;
					default:
					result = processPacket(recvBuff,false);
				switch(result)
					{
						case Integer.MIN_VALUE:
							setState((short) 14);
							result = 0;
							break;
						case 0:
							sendBuffer.flip();
							setHeadLength(sendBuffer);
							if(2 == pppCodec.getPppCodeType(sendBuffer,(short) 20))	
							{
								recvReply = true;
							}
							else if(1 == pppCodec.getPppCodeType(sendBuffer,(short) 20) && recvNak)
							{
								nakAnswered = true;
							}
							result = this.transport.send(sendBuffer);
							if(result > 0)
							{
								result = 0;
							}
							break;
						// Both result codes mean a reply to send without setting a flag.
						case 134217728:
						case 268435456:
							sendBuffer.flip();
							setHeadLength(sendBuffer);
							result = this.transport.send(sendBuffer);
							if(result > 0)
							{
								result = 0;
							}
							break;
						default:
							L2tpLog.logError(logTag+"start:l2tpState-"+this.state);
							disconnect(sendBuff);
							break;
						}
						break;
				}
				
				// Setup succeeds only when our request was sent and acked, we acked the peer's
				// request, and a Nak was answered. backupBuffer is cleared, and state 0 ends the
				// loop.
				if(sendRequest && nakAnswered && recvAck && recvReply)
				{
					backupBuffer.clear();
					setState((short) 0);
					result = 0;
					break connectLoop;
				}
				break;
		default:
			break;			
		}
	}		
		
		return result;
}


	/**
	 * Tears down according to how far setup got: tunnel states send only a StopCCN, session states
	 * a CDN and then a StopCCN, and PPP states an LCP Terminate-Request (state 5) before both.
	 * state is set before each call because sendControlPacket builds from the state passed. Send
	 * results are ignored, and it returns 0.
	 */
	public int disconnect(ByteBuffer sendBuff){
		
		// The retry task is stopped first so it does not resend the old packet between teardown
		// sends.
		if(retryTask != null){
			retryTask.cancel();
		}
		switch(this.state){
			case 1:
			case 2:
			case 3:
				setState((short) 4);
				sendControlPacket(sendBuff, backupBuffer, this.state);
				break;
			case 10:
			case 11:
			case 12:
				setState((short) 14);
				sendControlPacket(sendBuff, backupBuffer, this.state);
				setState((short) 4);
				sendControlPacket(sendBuff, backupBuffer, this.state);
				break;
				
			case 18:
			case 19:
			case 20:	
				setState((short) 5);
				sendControlPacket(sendBuff, backupBuffer, this.state);
				setState((short) 14);
				sendControlPacket(sendBuff, backupBuffer, this.state);
				setState((short) 4);
				sendControlPacket(sendBuff, backupBuffer, this.state);
				break;
			default:
				break;
		}
		return 0;
	}
	
	/**
	 * Runs the full PPP, session and tunnel teardown whatever the current state is, using its own
	 * buffer. Exceptions are swallowed and it returns 0.
	 */
	public int forceDisconnect()
	{
		try
		{
			ByteBuffer sendBuffer;
			sendBuffer = ByteBuffer.allocate(Constants.maxPacketSize);
			setState((short) 5);
			sendControlPacket(sendBuffer, backupBuffer, this.state);
			setState((short) 14);
			sendControlPacket(sendBuffer, backupBuffer, this.state);
			setState((short) 4);
			sendControlPacket(sendBuffer, backupBuffer, this.state);
		}catch(Exception ex)
		{
			
		}
		return 0;
	}
	/**
	 * Clears sendBuff, builds the packet chosen by state, copies it into backupBuff for RetryTask
	 * and sends it. Returns a builder's nonzero error, the transport's result if that is 0 or
	 * less, -1 if the send throws, and 0 otherwise.
	 */
	public int sendControlPacket(ByteBuffer sendBuff, ByteBuffer backupBuff, int state)
	{
		int result = 0;
		try
		{
			sendBuff.clear();
			int buildResult;
			switch(state) {
				case 1:
					buildResult = buildSccRq(sendBuff);
					break;
				case 3:
					buildResult = buildSccCn(sendBuff);
					break;
				case 4:
					buildResult = buildStopCcn(sendBuff, resultCode, errorCode);
					break;
				case 5:
					buildResult = buildIpcpAck(sendBuff);
					break;
				case 6:
					buildResult = buildHello(sendBuff);
					break;
				case 10:
					buildResult = buildIcrq(sendBuff);
					break;
				case 12:
					buildResult = buildIccn(sendBuff);
					break;
				case 14:
					buildResult = buildCdn(sendBuff,resultCode,errorCode);
					break;
				case 18:
					buildResult = buildPppLcpRequest(sendBuff);
					break;
				case 20:
					buildResult = buildPppIpcpRequest(sendBuff);
					break;
				default:
					buildResult = 0;
					break;
			}
			if(buildResult != 0)
			{
				result = buildResult;
			}
			else
			{
				try
				{
					if(backupBuff != null)
					{
						// Copied before the send, so a resend repeats exactly these bytes,
						// including the current Ns.
						copyBuffer(backupBuff,sendBuff);
					}
					int sent = this.transport.send(sendBuff);
					if(sent <= 0)
					{
						return sent;
					}
					// PPP packets do not advance the control sequence number
					if(state == 5 || state >= 18)
					{
						return result;
					}
				}catch(Exception e)
				{
					return -1;
				}
				// Only L2TP control messages that were sent use a sequence number, so sendSeq
				// advances here and not for PPP states.
				sendSeq++;
			}
		}catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * PPP packets use the short data header without Ns/Nr; pppCodec appends the LCP
	 * Configure-Request, and the length at offset 2 is patched afterward.
	 */
	private int buildPppLcpRequest(ByteBuffer buff)
	{
	
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetL2tpPppLcpCR:buff position != 0");
			return -1;
		}
		int startpos = buff.position();
		writeShortHead(buff);
		pppCodec.writeLcpRequest(buff);		
		buff.putShort(startpos+2, (short)(buff.position()-startpos));
		
		return 0;
		
	
	}
	/**
	 * Same layout as buildPppLcpRequest, with pppCodec writing an IPCP Configure-Request.
	 */
	private int buildPppIpcpRequest(ByteBuffer buff)
	{
		
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetL2tpPppIpcpCR:buff position != 0");
			return -1;
		}
		int startpos = buff.position();
		writeShortHead(buff);
		pppCodec.writeIpcpRequest(buff);		
		buff.putShort(startpos+2, (short)(buff.position()-startpos));
		
		return 0;
	}
	/**
	 * Writes an LCP Terminate-Request behind the short data header; it is the state 5 packet in
	 * teardown.
	 */
	public int buildIpcpAck(ByteBuffer buff) {
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetL2tpPppIpcpCR:buff position != 0");
			return -1;
		}
		int startpos = buff.position();
		writeShortHead(buff);
		pppCodec.writeLcpTerminateRequest(buff);		
		buff.putShort(startpos+2, (short)(buff.position()-startpos));
		
		return 0;
	}

	
	//just write l2tp head
	private int writeL2tpHead(ByteBuffer buff){

		// The header takes 12 bytes: flags, length placeholder, tunnel id, session id, Ns and Nr.
		if(buff.remaining() < 12)
		{
			L2tpLog.logError(logTag+"packetL2tpHead:buff length too little");
			return -2;
		}
		
		buff.putShort(Constants.magicHeader);//get(0),get(1)
		// The length is left as a gap, which each builder fills once its message is complete.
		buff.position(buff.position()+2);//get(2),get(3)
		buff.putShort(remoteTunnelId);//get(4),get(5)
	    buff.putShort(remoteSessionId);//get(6),get(7)
		buff.putShort(sendSeq);//get(8),get(9)
		buff.putShort(receiveSeq);//get(10),get(11)
		return 0;
		
	}

	
	/**
	 * Writes the 8-byte data header: flags, length gap, tunnel id and session id. It has no Ns/Nr,
	 * so it is 4 bytes shorter than writeL2tpHead's header.
	 */
	private int writeShortHead(ByteBuffer buff)
	{
		if(buff.remaining() < 8)
		{
			L2tpLog.logError(logTag+"packetL2tpHead:buff length too little");
			return -2;
		}
		
		buff.putShort(Constants.headerFlags);//get(0),get(1)
		buff.position(buff.position()+2);//get(2),get(3)
		buff.putShort(remoteTunnelId);//get(4),get(5)
	    buff.putShort(remoteSessionId);//get(6),get(7)
		return 0;		
	}
	
	protected void randomizeIds() {
		// Values fall in 0-9999, so the short cast never wraps, though 0 is possible.
		this.localTunnelId = (short)(Math.random() * 10000);
		this.localSessionId = (short)(Math.random() * 10000);
	}
	
	// first byte: bit 7 = T (message type), bit 6 = L (length present), bit 3 = S (sequence present)
	private int parsePacketType(ByteBuffer recvbuf)
	{
		if(recvbuf == null)
		{
			L2tpLog.logError(logTag+"parsePacketType:buff is null");
			return -6;
		}
		int retType;
		// Stores the L and S bits in lengthFlag and sequenceFlag as 0 or 1 and returns the T bit,
		// 1 for control and 0 for data; a first byte of 0xC8 gives T=1, L=1 and S=1.
		byte chi_byte = recvbuf.get(0);
		lengthFlag = (chi_byte & 0x40) >>> 6;
		sequenceFlag = (chi_byte & 0x08) >>> 3;
		retType = (chi_byte & 0x80)>>>7;
		return retType;
	}
	
	/**
	 * Builds a ZLB, a header-only control message with session id 0 and length exactly 12. It
	 * acknowledges up to receiveSeq without using a sequence number, so sendSeq is not changed.
	 */
	private int buildZlb(ByteBuffer buff){
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetZLB:buff position != 0");
			return -1;
		}
		else if(buff.remaining() < 12)
		{
			L2tpLog.logError(logTag+"packetL2tpHead:buff length too little");
		
			return -2;
		}
		int startpos = buff.position();
		buff.putShort(Constants.magicHeader);
		buff.position(buff.position()+2);
		buff.putShort(remoteTunnelId);
	    buff.putShort((short)0);
		buff.putShort(sendSeq);
		buff.putShort(receiveSeq);
		
		int length = buff.position()-startpos;
		buff.putShort(startpos+2, (short)length);
		return 0;
	}
	/**
	 * Builds the SCCRQ (type 1) that opens the tunnel. Its header is written while the peer ids
	 * are still 0, and it carries localTunnelId among its AVPs.
	 */
	public int buildSccRq(ByteBuffer buff){
	
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetSCCRQ:buff position != 0");
			return -1;
		}
		int startpos = buff.position();
		writeL2tpHead(buff);
		
		avpCodec.writeControlMessage(buff, (short) 1);
		avpCodec.writeAckValue(buff, Constants.flagShift);
		avpCodec.writeFramingCapability(buff, Constants.flagOne);
		avpCodec.writeProtocolVersion(buff, Constants.flagNone);
		avpCodec.writeHostName(buff, Constants.clientName);
		avpCodec.writeTunnelId(buff, localTunnelId);
		
		avpCodec.writeSessionValue(buff, Constants.flagBits);
		
		int length = buff.position()-startpos;
		buff.putShort(startpos+2, (short)length);
		return 0;
	}
	/**
	 * Builds the SCCCN (type 3), which holds only the message-type AVP; its header Nr acknowledges
	 * the SCCRP.
	 */
	public int buildSccCn(ByteBuffer buff){
		
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetSCCCN:buff position != 0");
			return -1;
		}
		int startpos = buff.position();
		writeL2tpHead(buff);
		
		avpCodec.writeControlMessage(buff, (short) 3);
		
		int length = buff.position()-startpos;
		buff.putShort(startpos+2, (short)length);
		return 0;
	}

	/**
	 * Copies the next datagram from the transport into recvBuff and parses it with processPacket;
	 * returns -1 when the transport gives null.
	 */
	public int receivePacket(ByteBuffer recvBuff)
	{
		recvBuff.clear();
		ByteBuffer tmpBuff = transport.receive();
		int result;
		if(tmpBuff == null)
		{
			result = -1;
		}
		else
		{
			recvBuff.put(tmpBuff);
			result = processPacket(recvBuff, false);
		}
		return result;
	}
		
		//receive an L2TP message from the peer
		public int processPacket(ByteBuffer recvBuff,boolean passiveReceive)
		{
			int result = 0;
			int type = 0;
			if(recvBuff.position() != 0)
			{
				recvBuff.flip();
			}
			if(recvBuff.limit() < 1)
			{
				L2tpLog.logError(logTag+"processPacket:packet is too short");
				return -5;
			}
			type = parsePacketType( recvBuff);
			// The header size follows the flags: the fixed part plus 2 for the length field and 4
			// for Ns/Nr, matching avpStart in parseSccReply.
			short headLen = (short)(Constants.protocolVersion+2*lengthFlag + 4*sequenceFlag + 4);
			// With S set, every byte up to the end of Nr (offset lengthFlag*2+8, two bytes) must
			// be present.
			if(recvBuff.limit() < headLen || (sequenceFlag == 1 && recvBuff.limit() < lengthFlag*2+10))
			{
				L2tpLog.logError(logTag+"processPacket:packet head is malformed");
				return -5;
			}
			if(sequenceFlag == 1)
			{
				remoteNs =recvBuff.getShort(lengthFlag*2+6);
				remoteNr =recvBuff.getShort(lengthFlag*2+8);
				// With receiveSeq 3, an Ns of 2 is a duplicate and gets a ZLB prepared in
				// sendBuffer with result 0, while an Ns of 4 is ahead and is dropped with -5.
				if(receiveSeq > remoteNs)
				{
					L2tpLog.logDebug(logTag+"processPacketHEAD_NR > PACKET_NS resent ZIB message.");
					sendBuffer.clear();
					buildZlb(sendBuffer);
					return result;
				}
				else if(receiveSeq < remoteNs)
				{
					L2tpLog.logDebug(logTag+"processPackethead nr < packet ns drop this packet.");
					return -5;
				}
			}
			//parse the header information first .
			if(lengthFlag == 1)
				result = recvBuff.getShort(2);
			// A length equal to the header size means no AVPs or payload, which is a ZLB. Without
			// L, result stays 0 and can never equal headLen.
			if(result == headLen)
			{	
				L2tpLog.logDebug(logTag+"processPacket:receive ZIB message");
				result = 31;
			}
			else 
			{
				switch(type)
				{
				case 0://PPP data
					result = this.handlePppData(recvBuff, headLen, passiveReceive);
					break;
				case 1://control message
					result = this.parseSccReply(recvBuff);
					if(result == 0)
					{
						switch(avpCodec.messageType)
						{
							case 2://SCCRP
								remoteTunnelId = this.avpCodec.tunnelId;
								break;
							case 4://StopCCN
								result = 1073741824;
								break;
							case 6://Hello
								// A Hello uses a sequence number, so it is counted and a ZLB
								// acknowledging it is prepared in sendBuffer.
								receiveSeq++;
								sendBuffer.clear();
								buildZlb(sendBuffer);
								break;
							case 11://ICRP
								remoteSessionId = avpCodec.sessionId;
								break;
							case 14://CDN
								result = Integer.MIN_VALUE;
								break;
							default:
								L2tpLog.logError(logTag+"processPacket:avp.messagetype is abnomal");
								result = -5;
								break;
						}
					}
					break;
				default:
					L2tpLog.logError(logTag+"processPacket:case value is abnomal");
					result = -5;
					break;
				}
			}
		
			return result;
		}
		
	/**
	 * Builds a Hello (type 6): the same header as a ZLB with session id 0, plus the message-type
	 * AVP. sendControlPacket advances sendSeq after sending it in state 6.
	 */
	private int buildHello(ByteBuffer buff){
		
		if(buff.position() != 0)
		{
			L2tpLog.logError(logTag+"packetHello:buff position != 0");
			return -1;
		}else if(buff.remaining() < 12)
		{
			L2tpLog.logError(logTag+"packetL2tpHead:buff length too little");
			return -2;
		}
		int startpos = buff.position();
		buff.putShort(Constants.magicHeader);
		buff.position(buff.position()+2);
		buff.putShort(remoteTunnelId);
	    buff.putShort((short)0);
		buff.putShort(sendSeq);
		buff.putShort(receiveSeq);
		
		avpCodec.writeControlMessage(buff, (short) 6);
		int length = buff.position()-startpos;
		buff.putShort(startpos+2, (short)length);
		
		return 0;
	}



}
