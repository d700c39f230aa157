/*
 * Decodes received PPP frames and writes the matching replies into a send buffer. processPacket
 * reads the address and protocol, echoes them for non-IP frames, and dispatches to the IPv4, LCP,
 * IPCP or CHAP handler. Each handler reads the code byte and leaves option parsing and building to
 * the shared PppNegotiator. The write* methods build outgoing requests, and the get* methods
 * classify a whole L2TP packet for a given negotiation stage. The identifiers are static, and
 * lastCode and lastValue hold the last Result Code found.
 */
package com.norbevik.l2tp_4xapi;

import java.nio.ByteBuffer;

public class PppHandler {
	String logTag="ppp--";  
	
	//默认序号为0
	static byte sendIdentifier=0;          
	/**
	 * Both identifiers are static, so every PppHandler shares them; sendIdentifier is
	 * pre-incremented for each request built here and, being a byte, wraps from 127 to -128.
	 */
	static byte receivedIdentifier=0;
	
    /**
     * Parses peer options and writes this side's MRU, magic number, address and DNS options into
     * the request bodies.
     */
    PppNegotiator options=new PppNegotiator(); 
    
    /**
     * Set by the AVP walks in getPppCodeType and getPppProtocolType from a Result Code AVP that
     * follows a message-type AVP of value 14.
     */
    public short lastCode=0;   
    public short lastValue=0;   

    /**
     * Receives the message text of a CHAP Failure copied by getPppCodeType, and is flipped after
     * the copy.
     */
    ByteBuffer payloadBuffer=ByteBuffer.allocate(Constants.bufferSize); 
   
    //ppp包处理总入口
	public int processPacket(ByteBuffer receiveBuffer,ByteBuffer sendBuffer){			
		
		// Reads from the current position, leaving the buffer at the code byte that each handler
		// reads next.
		short address=receiveBuffer.getShort();
		short protocol=receiveBuffer.getShort();
		if(address!=Constants.vendorId)
		{
			L2tpLog.logError(logTag+"processPPP:"+"ppp head address and control value is error");
			return -7;
		}	
		// Only non-IP replies get the header echoed here, so handlers such as
		// handleIpcpConfigReject write only code, identifier, length and options.
		if(protocol!=0x21)      //除IP报文之外的所有报文均应该回复ppp报文头
		{
			sendBuffer.putShort(address);
			sendBuffer.putShort(protocol);			
		}
		
		// Negative results are errors (-7 bad address, -5 unknown protocol or code, -6 short
		// packet, -2 no room); the large positive values mark a received Terminate-Request.
		int result=0;
		switch(protocol){
		case 0x21:
			result=processIpv4(receiveBuffer,sendBuffer);
			break;
		
		case (short)0x8021:
			result=processIpcp(receiveBuffer,sendBuffer);
			break;
			
		case (short)0xC021:
			result=processLcp(receiveBuffer,sendBuffer);
			break;
			
		case (short)0xC223:
			result=processChap(receiveBuffer,sendBuffer);		
			break;
			
		default:
			L2tpLog.logError(logTag+"processPPP:"+"ppp head protocol value is error");
			result=-5;
			break;				
		}
		return result;
	}	

    //将ppp头部信息放入sendbuffer
	protected int writePppHead(ByteBuffer sendBuffer,short protocol)
	{
		// Needs Constants.minIntLength free bytes; otherwise it writes nothing and returns -2.
		if(sendBuffer.remaining()<Constants.minIntLength){  
			L2tpLog.logError(logTag+"packetL2tpHead:"+"buff length too little");
			return -2;
		}
		
		//ppp头部  
		sendBuffer.putShort(Constants.vendorId);
		sendBuffer.putShort(protocol);
		return 0;
	}
		
	protected void writeLcpRequest(ByteBuffer sendBuffer)
	{
		writePppHead(sendBuffer,(short)0xC021);
		// savePosition marks the code byte; the length is back-patched after the options, so it
		// counts code, identifier, length and options.
		int savePosition=sendBuffer.position();
		sendBuffer.put((byte)1);
		sendIdentifier++;
		sendBuffer.put(sendIdentifier);
		sendBuffer.position(sendBuffer.position()+2);  //预留长度字段，最后放入数据总长度	
		options.putMru(sendBuffer);
		options.putMagicNumber(sendBuffer);
		sendBuffer.putShort(savePosition+2,(short)(sendBuffer.position()-savePosition));
	}

	protected void writeLcpTerminateRequest(ByteBuffer sendBuffer)
	{
		writePppHead(sendBuffer,(short)0xC021);
		int savePosition=sendBuffer.position();
		// Code 5 is Terminate-Request; with no data the patched length is 4 (1 code + 1 identifier
		// + 2 length).
		sendBuffer.put((byte)5);
		sendIdentifier++;
		sendBuffer.put(sendIdentifier);
		sendBuffer.position(sendBuffer.position()+2);  //预留长度字段，最后放入数据总长度
		sendBuffer.putShort(savePosition+2,(short)(sendBuffer.position()-savePosition));
	}
		
	protected void writeIpcpRequest(ByteBuffer sendBuffer)
	{
		writePppHead(sendBuffer,(short)0x8021);
		int savePosition=sendBuffer.position();
		// IPCP Configure-Request asking for address, primary DNS and secondary DNS with value 0; a
		// Configure-Nak answer goes through handleIpcpConfigNak.
		sendBuffer.put((byte)1);
		sendIdentifier++;
		sendBuffer.put(sendIdentifier);
		sendBuffer.position(sendBuffer.position()+2);  //预留长度字段，最后放入数据总长度
		options.putIpAddress(sendBuffer,0);
		options.putPrimaryDns(sendBuffer,0);
		options.putSecondaryDns(sendBuffer,0);
		sendBuffer.putShort(savePosition+2,(short)(sendBuffer.position()-savePosition));
	}
	
    //判断ppp报文的code类型，stage为当前期望的协商阶段
	protected byte getPppCodeType(ByteBuffer buff,short stage) {

		short packetLength=0;
		
		if (buff == null) {
			L2tpLog.logError(logTag+"judgePppCodeType:"+"buff is null");
			return -6;
		}	
		// Assumes the buffer is still in write mode after a receive; flipping sets the limit to
		// the bytes written, and all later reads use absolute indexes.
		if(buff.position()!=0)
		buff.flip();    

		byte head0 = buff.get(0);    				
		
		//类型位（第一个字节）
		int isType = (head0 & 0x80) >>> 7;       
		//是否有长度（第一个字节）
		int isLength = (head0 & 0x40) >>> 6;
     
		//是否有序  （第一个字节）
		int isSequence = (head0 & 0x08) >>> 3;         
     
		// From the first header byte, 0x80 is T (control message), 0x40 is L (length at offset 2)
		// and 0x08 is S (Ns/Nr present); without L the whole flipped buffer is the packet.
		if(isLength==1){
			packetLength = buff.getShort(2);
		}
		else{
			packetLength=(short) (buff.limit()- buff.position()); //返回输入缓冲区中剩余的byte元素数量。		
		}
         
		//l2tp头部长度
		short iphead=(short)(isLength * 2 + Constants.protocolVersion +
                         4 * isSequence + 4);
		
		// iphead adds 2 for the length field, 4 for Ns/Nr, 4, and Constants.protocolVersion. A
		// control message with no AVPs returns 31.
		if(isType!=0){     
			if(packetLength==iphead)
			{
				return 31;     
			}
			int isFound=0;
			int messageMatched=0;
			byte avpLength;
			int i=0;
			// Each AVP length is the single byte at offset 1, so a length of 0 or above 127
			// (negative as a byte), one past the limit, or any read error stops the walk.
			for(;(isFound==0)&&(i+iphead<packetLength);i+=avpLength)
			{
				short attributeType;
				try
				{
					avpLength=buff.get(iphead+i+1);
					if(avpLength<=0||iphead+i+avpLength>buff.limit())
						break;
					attributeType=buff.getShort(iphead+i+4);
				}
				catch (Exception e) 
				{      						
					break;     					
				}
				
				//消息类型为14时记录结果码
				if (attributeType == 0) {   						
					if(buff.getShort(iphead+i+Constants.headerLength)==14){    							
						messageMatched=1;     						
					}
				}      					
				else if(attributeType == 1 && messageMatched!=0){     						
					lastValue= buff.getShort(iphead+i+Constants.headerLength);
					lastCode= buff.getShort(iphead+i+Constants.headerLength+2);
					if(lastCode==9){          
						isFound=1;
					}
				}
			}
			
			// Returns lastCode cut to a byte when 9 was found, otherwise 0x20.
			if(isFound!=0)
				return (byte) lastCode;
			else
				return 0x20;
		}		
		else			
		{  	
			// A data message needs the header plus 8 bytes: PPP address and protocol shorts, then
			// code, identifier and length.
			if(packetLength<iphead+8)
			{
				L2tpLog.logError(logTag+"judgePppCodeType:"+"ppp packet is abnormal");
				return -6;
			}
			short protocol=buff.getShort(iphead+2);
			byte code=buff.get(iphead+4);
			// Code 5 passes in every stage. Other codes must arrive on the stage's protocol, or
			// the result is -5: stage 18 needs LCP, 19 needs CHAP and 20 needs IPCP, and other
			// stages are not checked.
			if(code!=5)
			{
				switch(stage){
				case 18:
					if(protocol!=(short)0xC021){
						code=-5;
					}
					break;
					
				case 19:
					if(protocol!=(short)0xC223){
						// In the CHAP stage an LCP Configure-Request maps to 30 rather than -5.
						if(protocol==(short)0xC021&&code==1){
							code=30;
							break;
						}
						code=-5;
						break;
					}
					//chap失败时保存报文中的信息
					if(code==4){
						// Copies the failure message after the 4-byte header: e.g. length 20, 30
						// bytes available and room for 100 copies min(16, 30, 100) = 16 bytes.
						short messageLength=buff.getShort(iphead+6);
						int copyLength=Math.min(messageLength-4,buff.limit()-(iphead+8));
						copyLength=Math.min(copyLength,payloadBuffer.remaining());
						for(int j=0;j<copyLength;j++){
							payloadBuffer.put(buff.get(iphead+8+j));
						}
						payloadBuffer.flip();
					}
					break;
					
				case 20:
					if(protocol!=(short)0x8021){
						code=-5;
					}
					break;
					
				default:
					break;
				}
			}
			return code;
		}	 			
	}
	
    //判断ppp报文协议类型
	protected short getPppProtocolType(ByteBuffer buff) {

		// Parses the header like getPppCodeType, but returns 6 for a control message with no AVPs
		// and the PPP protocol short for a data message.
		int messageMatched=0;
		short packetLength=0;
		
		if (buff == null) {
			L2tpLog.logError(logTag+"judgePppProtocolType:"+"buff is null");
			return -6;
		}	
		if(buff.position()!=0)
		buff.flip();    

		byte head0 = buff.get(0);    				
		
		//类型位（第一个字节）
		int isType = (head0 & 0x80) >>> 7;       
		//是否有长度（第一个字节）
		int isLength = (head0 & 0x40) >>> 6;
     
		//是否有序  （第一个字节）
		int isSequence = (head0 & 0x08) >>> 3;         
     
		if(isLength==1){
			packetLength = buff.getShort(2);
		}
		else{
			packetLength=(short) (buff.limit()- buff.position()); //返回输入缓冲区中剩余的byte元素数量。		
		}
         
		//l2tp头部长度
		short iphead=(short)(isLength * 2 + Constants.protocolVersion +
                         4 * isSequence + 4);
		
		if(isType!=0){     
			if(packetLength==iphead)
			{
				return 6;     
			}
			
			int isFound=0;
			byte avpLength;
			for(int i=0;(isFound==0)&&(i+iphead<packetLength);i+=avpLength)
			{
				short attributeType;
				try
				{
					avpLength=buff.get(iphead+i+1);
					if(avpLength<=0||iphead+i+avpLength>buff.limit())
						break;
					attributeType=buff.getShort(iphead+i+4);
				}
				catch (Exception e) 
				{      						
					break;     					
				}
				
				//消息类型为14时记录结果码
				if (attributeType == 0) {   						
					if(buff.getShort(iphead+i+Constants.headerLength)==14){    							
						messageMatched=1;     						
					}
				}      					
				else if(attributeType == 1 && messageMatched!=0){     						
					lastValue= buff.getShort(iphead+i+Constants.headerLength);
					lastCode= buff.getShort(iphead+i+Constants.headerLength+2);
					if(lastCode==9){          
						isFound=1;
					}
				}
			}
			
			// Gives the same AVP result as getPppCodeType: lastCode cut to a byte and
			// sign-extended back, or 0x20.
			return isFound!=0 ? (short)(byte) lastCode : (short)0x20;
		}		
		else			
		{  	
			if(packetLength<iphead+8)
			{
				L2tpLog.logError(logTag+"judgePppProtocolType:"+"ppp packet is abnormal");
				return -6;
			}				
			return  buff.getShort(iphead+2);
		}	 			
	}
	
	protected int processIpv4(ByteBuffer receiveBuffer,ByteBuffer sendBuffer){
		// Copies the rest of the datagram unchanged; put advances both buffers, and a send buffer
		// that is too small gives -2 before any copy.
		if(!receiveBuffer.hasRemaining())
		{
			L2tpLog.logError(logTag+"processPppIPV4:"+"packet length is abnomal.");
			return -6;
		}
		
		if(receiveBuffer.remaining() > sendBuffer.remaining())
		{
			L2tpLog.logError(logTag+"processPppIPV4:"+"replybuff remain is little.");
			return -2;
		}
		sendBuffer.put(receiveBuffer);
		return 0;
	}
	
/***************************************LCP部分****************************************************/
	protected int processLcp(ByteBuffer buff,ByteBuffer reply_buff){
		
		int result = 0;
		// The listed codes from 2 to 13 are accepted with result 0 and no reply body.
		byte pppType=buff.get();
		switch(pppType){
		//configure-request
		case 1:
			result=handleLcpConfigRequest(buff,reply_buff);
			break;
		
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 10:
		case 11:
		case 12:
		case 13:
			break;
			
		//terminate-request
		case 5:
			// Acked, and returned as 268435456 (0x10000000), which is distinct from 0 and from
			// every error; Code-Reject (6) gives -5.
			handleLcpTerminate(buff,reply_buff);
			result=268435456;   
			break;
			
		case 6:
			result = -5;   
			break;
			
		//echo-request
		case 9:
			result=handleLcpEchoRequest(buff,reply_buff);
			break;
				
		default:
			L2tpLog.logDebug(logTag+"processPppLCP:"+"case value is error");
			result=-5;
			break;
		}
		
		return result;
	}
	
	protected int handleLcpConfigRequest(ByteBuffer buff,ByteBuffer reply_buff){
		
		receivedIdentifier = buff.get();                                        //序号
		// Length counts code, identifier and the length field itself; e.g. Length 18 leaves 14
		// bytes of options for parseLcpOptions.
		short dataLen = (short) (buff.getShort()-4);       //数据部分的长度，为packetlength-4
		return options.parseLcpOptions(buff,receivedIdentifier,dataLen,reply_buff);                                           //parseLCP中解析LCP
	}

	
	protected int handleLcpEchoRequest(ByteBuffer buff,ByteBuffer reply_buff){
		receivedIdentifier = buff.get();   
		short length = buff.getShort();   //Length   
		// The Echo-Reply (10) repeats the identifier and Length but carries
		// options.localMagicNumber; the peer's magic number is read only to step past it.
		int peerMagicNumber = buff.getInt(); // Magic number 
		int localMagicNumber = options.peerMagicNumber;
		reply_buff.put((byte)10);
		reply_buff.put(receivedIdentifier);   
		reply_buff.putShort(length);
		reply_buff.putInt(options.localMagicNumber);  
		return 0;
	}

	protected void handleLcpTerminate(ByteBuffer buff,ByteBuffer reply_buff){	
		
		receivedIdentifier = buff.get();
		// The Terminate-Ack (6) carries the request's identifier and a fixed length of 4; no data
		// from the request is read.
		reply_buff.put((byte)6);   
		reply_buff.put(receivedIdentifier);   
		reply_buff.putShort((short)4);
	}

/***************************************CHAP部分****************************************************/	
	protected int processChap(ByteBuffer buff,ByteBuffer reply_buff){
		
		int result = 0;
		// Response (2) and Success (3) need no reply; Failure (4) is only logged and returns 0.
		byte pppType=buff.get();
		switch(pppType){
		
		//challenge
		case 1:
			result=handleChapChallenge(buff,reply_buff);
			break;
			
		case 2:
		case 3:
			break;
			
		//failure
		case 4:
			L2tpLog.logDebug(new StringBuilder(logTag).append("processPppCHAP:").append("chap authentication failure.").toString());
			break;
			
		default:
			L2tpLog.logError(logTag+"processPppCHAP:"+"case value is error");
			result=-5;
			break;
		}
		
		return result;
	}	
	
	protected int handleChapChallenge(ByteBuffer buff,ByteBuffer reply_buff){   	
		 receivedIdentifier = buff.get();
		 // valueLen is everything after the 4-byte code, identifier and length header, and is
		 // passed to buildChapResponse.
		 short length = (short) (buff.getShort()-4);
		 short valueLen = length;
		 int result = options.buildChapResponse(buff,receivedIdentifier,valueLen,reply_buff);
		 return result;   
	} 

/***************************************IPCP部分****************************************************/	
	protected int processIpcp(ByteBuffer buff,ByteBuffer reply_buff){
		
		int result = 0;
		byte pppType=buff.get();
		switch(pppType){
		
		//configure-request
		case 1:
			result=handleIpcpConfigRequest(buff,reply_buff);	
			break;
			
		case 2:
		case 6:
		case 7:
		case 8:
		case 11:
			break;
			
		//configure-nak
		case 3:
			result=handleIpcpConfigNak(buff,reply_buff);
			break;
			
		//configure-reject
		case 4:
			result=handleIpcpConfigReject(buff,reply_buff);
			break;
			
		//terminate-request
		case 5:
			handleIpcpTerminate(buff,reply_buff);
			// Returned as 134217728 (0x08000000), which is distinct from the LCP terminate flag.
			result=134217728;   
			break;
							
		default:
			L2tpLog.logDebug(logTag+"processPppIPCP:"+"case value is error");
			result=-5;
			break;
		}
		
		return result;
	}
	
	protected int handleIpcpConfigRequest(ByteBuffer buff,ByteBuffer reply_buff){     
		
		receivedIdentifier = buff.get();
		short length = (short) (buff.getShort()-4);
		// false marks a peer Configure-Request; handleIpcpConfigNak passes true to the same
		// parser.
		int result = options.parseIpcpOptions(buff,receivedIdentifier,length,reply_buff, false);    
		return result;
	}
	
	protected int handleIpcpConfigNak(ByteBuffer buff,ByteBuffer reply_buff){     
		
		receivedIdentifier = buff.get();
		short length = (short) (buff.getShort()-4);
		return options.parseIpcpOptions(buff,receivedIdentifier,length,reply_buff, true);    
	}

	//根据被拒绝的选项重新发送IPCP请求
	protected int handleIpcpConfigReject(ByteBuffer buff,ByteBuffer reply_buff){     
		
		receivedIdentifier = buff.get();
		short length = (short) (buff.getShort()-4);
		int startPosition=buff.position();
		int secondaryDnsRejected=0;
		int primaryDnsRejected=0;
		int ipAddressRejected=0;
		// Each option is a type byte, a length byte and length-2 data bytes; a length below 2
		// returns -5 before the type is read.
		while(buff.position()-startPosition<length){
			if(buff.get(buff.position()+1)<2){
				L2tpLog.logDebug(logTag+"parsePppIpcpReject:"+"option length is error");
				return -5;
			}
			// 0x81 and 0x83 are primary and secondary DNS and 3 is IP-Address, and only these
			// three change the new request; 0x82, 0x84, 1 and 2 are skipped, and other types give
			// -5.
			switch(buff.get()){
			case (byte)0x81:
				buff.position(buff.get()-2+buff.position());
				primaryDnsRejected=1;
				break;
				
			case (byte)0x82:
				buff.position(buff.get()-2+buff.position());
				break;
				
			case (byte)0x83:
				buff.position(buff.get()-2+buff.position());
				secondaryDnsRejected=1;
				break;
				
			case (byte)0x84:
				buff.position(buff.get()-2+buff.position());
				break;
				
			case 1:
				buff.position(buff.get()-2+buff.position());
				break;
				
			case 2:
				buff.position(buff.get()-2+buff.position());
				break;
				
			case 3:
				buff.position(buff.get()-2+buff.position());
				ipAddressRejected=1;
				break;
				
			default:
				L2tpLog.logDebug(logTag+"parsePppIpcpReject:"+"case value is error");
				return -5;
			}
		}
		
		// Builds a Configure-Request with a fresh identifier that omits rejected options; e.g. if
		// only 0x83 was rejected, it asks for the IP address and primary DNS only.
		int savePosition=reply_buff.position();
		reply_buff.put((byte)1);
		sendIdentifier++;
		reply_buff.put(sendIdentifier);
		reply_buff.position(reply_buff.position()+2);  //预留长度字段，最后放入数据总长度
		if(ipAddressRejected==0)
			options.putIpAddress(reply_buff,0);
		if(primaryDnsRejected==0)
			options.putPrimaryDns(reply_buff,0);
		if(secondaryDnsRejected==0)
			options.putSecondaryDns(reply_buff,0);
		reply_buff.putShort(savePosition+2,(short)(reply_buff.position()-savePosition));
		return 0;
	}

	protected void handleIpcpTerminate(ByteBuffer buff,ByteBuffer reply_buff){		
		
		receivedIdentifier = buff.get();
		reply_buff.put((byte)6);   
		reply_buff.put(receivedIdentifier);   
		reply_buff.putShort((short)4);	
	}
}
