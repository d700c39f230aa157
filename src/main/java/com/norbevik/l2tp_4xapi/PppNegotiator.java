/*
 * Builds and parses PPP option packets: it encodes outgoing options, answers a peer's LCP or IPCP
 * option list with a single reply packet, and computes a CHAP response. Both parsers walk the
 * options one at a time and copy each through putOptionValue into an ack, nak or reject staging
 * buffer. They then write that buffer after a code, id and length header. While parsing they store
 * peer values in the public fields, which callers read afterwards. User name and password must be
 * set before buildChapResponse runs.
 */
package com.norbevik.l2tp_4xapi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * @class PppNegotiator
 * @brief PPP协商类
 */
public class PppNegotiator {
	/**
	 * Holds the received challenge value, so a value-size byte larger than 256 is refused.
	 */
	public byte[] challengeBytes = new byte[256];
	public byte[] scratchBytes = new byte[256];

	String logPrefix = "Options--";

	/**
	 * The parsers overwrite these address, DNS and peer magic number fields while they read
	 * options.
	 */
	public int ipAddress = 0;
	public int peerIpAddress = 0;

	public int primaryDns  = 0;
	public int secondaryDns = 0;
	public int localMagicNumber = 0;
	public int peerMagicNumber = 0;

	private String userName = null;
	private String password = null;

	/**
	 * Writes the type and length, then copies length - 2 value bytes from in. For example, length
	 * 6 copies one int and length 5 copies three bytes in the default branch. Length 2 has no
	 * value and returns -6, which callers step past. A length below 2, read unsigned, returns -7
	 * and copies nothing, which stops the parse.
	 */
	private int putOptionValue(ByteBuffer in, byte type, byte length, ByteBuffer out)
	{
		int ret = 0;
		out.put(type);
		out.put(length);
		switch (length - 2) {
			case 0: {
				ret = -6;
			} break;
			case 1: {
				out.put(in.get());
			} break;
			case 2: {
				out.putShort(in.getShort());
			} break;
			case 4: {
				out.putInt(in.getInt());
			} break;
			default: {
				L2tpLog.logError(logPrefix + "putBufferByLength:" + "case value is error");
				if ((length & 0xff) < 2) {
					ret = -7;
				}
				for (int i = 2; i < (length & 0xff); i++) {
					out.put(in.get());
				}
			} break;
		}
		return ret;
	}

	private void putIntOption(ByteBuffer pkt, byte type, int value)
	{
		// The length byte is skipped and backfilled from the final position, so an int option
		// always gets length 6.
		int saveOff = pkt.position();
		pkt.put(type);
		((Buffer) pkt).position(pkt.position() + 1);
		pkt.putInt(value);
		pkt.put(saveOff + 1, (byte)(pkt.position() - saveOff));
	}

	private void putShortOption(ByteBuffer pkt, byte type, short value)
	{
		// Same backfill as putIntOption, giving length 4.
		int saveOff = pkt.position();
		pkt.put(type);
		((Buffer) pkt).position(pkt.position() + 1);
		pkt.putShort(value);
		pkt.put(saveOff + 1, (byte)(pkt.position() - saveOff));
	}


	/**
	 * Reads options until len bytes past the starting position are consumed. optNum collects one
	 * bit per rejected type (type 29 uses bit 30) plus 0x20000000 for a nak. A reject reply takes
	 * priority over a nak, and a nak over an ack.
	 */
	protected int parseLcpOptions(ByteBuffer in, byte id, short len, ByteBuffer out)
	{
		ByteBuffer ackOut = ByteBuffer.allocate(Constants.bufferSize);
		ByteBuffer nakOut = ByteBuffer.allocate(Constants.bufferSize);
		ByteBuffer rejOut = ByteBuffer.allocate(Constants.bufferSize);
		int inBeginOffset = in.position();
		int optNum = 0;
		byte nakFlag = 0;
		byte length = 0;
		short mruValue = 0;
		byte type = 0;
		int ret = 0;
		while (in.position() - inBeginOffset < len) {
			type = in.get();
			switch (type) {
				case 0: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 1: {
					length = in.get();
					ret = putOptionValue(in, type, length, ackOut);
				} break;
				case 2: {
					length = in.get();
					ret = putOptionValue(in, type, length, ackOut);
				} break;
				case 3: {
					length = in.get();
					mruValue = in.getShort();
					// A value other than 0xc223 is naked with 0xc223. The ack branch reads one
					// more byte after the value and copies it, so the acked option is five bytes
					// long.
					if (mruValue != (short)0xc223) { // need nak
						nakFlag = 1;
						optNum |= 0x20000000;
						nakOut.put(type);
						nakOut.put(length);
						nakOut.putShort((short)0xc223);
					} else {
						int authProtocol = in.get();
						ackOut.put(type);
						ackOut.put(length);
						ackOut.putShort(mruValue);
						ackOut.put((byte)authProtocol);
					}
				} break;
				case 4: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 5: {
					length = in.get();
					// The absolute getInt reads the magic number without moving the position, so
					// putOptionValue still copies it into the ack.
					peerMagicNumber = in.getInt(in.position());
					ret = putOptionValue(in, type, length, ackOut);
				} break;
				case 6: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				
				} break;
				case 7: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 8: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 9: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 10: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 11: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 13: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 17: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 18: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 19: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 22: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 23: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 24: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 25: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 26: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 27: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 28: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 29: {
					optNum |= 1 << 30;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				default: {
					L2tpLog.logDebug(logPrefix + "parsePppLcpOptions:" + "case value is error");
					ret = -5;
				} break;
			}
			// -6 leaves the parse aligned; any other error stops it
			if (ret != 0 && ret != -6) {
				break;
			}
		}

		// Only ret 0 from the last option processed produces output. A -6 on the final option also
		// leaves out untouched.
		if (ret == 0) {
			if (optNum > 0 && optNum != 0x20000000) {
				((Buffer) rejOut).flip();
				out.put((byte)4);
				out.put(id);
				// The reply length counts the staged options plus the 4 header bytes: two staged
				// 6-byte options give 16.
				out.putShort((short)(rejOut.limit() - rejOut.position() + 4));
				out.put(rejOut);
			} else if (optNum == 0x20000000 && nakFlag != 0) {
				((Buffer) nakOut).flip();
				out.put((byte)3);
				out.put(id);
				out.putShort((short)(nakOut.limit() - nakOut.position() + 4));
				out.put(nakOut);
			} else {
				((Buffer) ackOut).flip();
				out.put((byte)2);
				out.put(id);
				out.putShort((short)(ackOut.limit() - ackOut.position() + 4));
				out.put(ackOut);
			}
		}

		return ret;
	}

	/**
	 * In server mode, the address and both DNS options are recorded and echoed back in a code 1
	 * packet. In client mode, the address is stored in peerIpAddress and acked, and the DNS
	 * options are rejected. Unlike the LCP parser, a nak takes priority over a reject.
	 */
	protected int parseIpcpOptions(ByteBuffer in, byte id, short len, ByteBuffer out, boolean serverFlag)
	{
		ByteBuffer nakOut = ByteBuffer.allocate(Constants.bufferSize);
		ByteBuffer ackOut = ByteBuffer.allocate(Constants.bufferSize);
		ByteBuffer rejOut = ByteBuffer.allocate(Constants.bufferSize);
		int inBeginOffset = in.position();
		int optNum = 0;
		int nakFlag = 0;
		byte type = 0;
		byte length = 0;
		int ret = 0;
		while (in.position() - inBeginOffset < len) {
			type = in.get();
			switch (type) {
				case 1: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 2: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case 3: {
					if (serverFlag) {
						nakFlag = 1;
						optNum |= 0x40000000;
						length = in.get();
						// The value is peeked with an absolute read before putOptionValue consumes
						// it.
						ipAddress = in.getInt(in.position());
						ret = putOptionValue(in, type, length, nakOut);
					} else {
						length = in.get();
						peerIpAddress = in.getInt(in.position());
						ret = putOptionValue(in, type, length, ackOut);
					}
				} break;
				case (byte)0x81: {
					if (serverFlag) {
						nakFlag = 1;
						optNum |= 0x40000000;
						length = in.get();
						primaryDns = in.getInt(in.position());

						ret = putOptionValue(in, type, length, nakOut);
					} else {
						// Shifting by a negative byte uses only its low five bits, so 0x81 sets
						// bit 1 and optNum stays positive.
						optNum |= 1 << type;
						length = in.get();
						ret = putOptionValue(in, type, length, rejOut);
					}
				} break;
				case (byte)0x83: {
					if (serverFlag) {
						nakFlag = 1;
						optNum |= 0x40000000;
						length = in.get();
						secondaryDns = in.getInt(in.position());
						ret = putOptionValue(in, type, length, nakOut);
					} else {
						optNum |= 1 << type;
						length = in.get();
						ret = putOptionValue(in, type, length, rejOut);
					}
				} break;
				case (byte)0x82: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				case (byte)0x84: {
					optNum |= 1 << type;
					length = in.get();
					ret = putOptionValue(in, type, length, rejOut);
				} break;
				default: {
					L2tpLog.logDebug(logPrefix + "parsePppOptions:" + "case value is error");
					ret = -5;
				} break;
			}
			if (ret != 0 && ret != -6) {
				break;
			}
		}
		// Same ret rule as the LCP parser: only a 0 result from the last option writes a reply.
		if (ret == 0) {
			if (nakFlag != 0) {
				((Buffer) nakOut).flip();
				out.put((byte)1);
				out.put(id);
				out.putShort((short)(nakOut.limit() - nakOut.position() + 4));
				out.put(nakOut);
			} else if (optNum > 0) {
				((Buffer) rejOut).flip();
				out.put((byte)4);
				out.put(id);
				out.putShort((short)(rejOut.limit() - rejOut.position() + 4));
				out.put(rejOut);
			} else {
				((Buffer) ackOut).flip();
				out.put((byte)2);
				out.put(id);
				out.putShort((short)(ackOut.limit() - ackOut.position() + 4));
				out.put(ackOut);
			}
		}
		return ret;
	}

	protected void setUserName(String name)
	{
		this.userName = name;
	}

	protected void putMru(ByteBuffer packetPtr)
	{
		// Encodes type 1 with 1400 as a 4-byte option.
		putShortOption(packetPtr, (byte)1, (short)1400);
	}

	protected void putIpAddress(ByteBuffer packetPtr, int ipAddr)
	{
		putIntOption(packetPtr, (byte)3, ipAddr);
	}

	/**
	 * in must be positioned at the value-size byte. len covers the size byte, the challenge value
	 * and the name, so the name length is len - size - 1: len 21 with a 16-byte value leaves 5
	 * name bytes.
	 */
	protected int buildChapResponse(ByteBuffer in, byte idValue, short len, ByteBuffer out)
	{
		byte chapValueSize, chapNameSize = 0;
		int result = 0;
		chapValueSize = in.get();
		// The size is compared unsigned against both the bytes left and the challenge buffer
		// before anything is copied.
		if ((chapValueSize & 0xff) > in.remaining() || (chapValueSize & 0xff) > challengeBytes.length) {
			L2tpLog.logError(logPrefix + "buildChapResponse:" + "value size is error");
			result = -7;
			return result;
		}
		chapNameSize = (byte)(len - (short)chapValueSize - 1);
		int i = 0;
		// Because the byte post-decrement wraps from -128 to 127, a size such as 200 (stored as
		// -56) still runs 200 times.
		while (chapValueSize-- != 0) {
			challengeBytes[i++] = in.get();
		}
		byte[] key = new byte[i];
		System.arraycopy(challengeBytes, 0, key, 0, i);
		byte[] output = null;
		try {
			// The digest covers the id byte, the password bytes and the challenge, in that order.
			// A null password throws NullPointerException here.
			MessageDigest sha = MessageDigest.getInstance("MD5");
			sha.update(idValue);
			sha.update(password.getBytes());
			sha.update(key);
			output = sha.digest();
		} catch (NoSuchAlgorithmException e) {
			result = -10;
			e.printStackTrace();
			return result;
		}
		// The peer's name bytes are only read to move past them; scratchBytes keeps just the last
		// one.
		while (chapNameSize-- != 0 && in.hasRemaining()) {
			scratchBytes[0] = in.get();
		}
		int saveOff = out.position();
		out.put((byte) 2);									//Code type
		out.put(idValue);									//Id type
		((Buffer) out).position(out.position() + 2);		//Length type has two byte
		out.put((byte) 0x10);								//Value size value is 16 byte
		out.put(output);									//Value type
		out.put(userName.getBytes());						//Name type
		// The length is backfilled over the whole reply: 4 header bytes + 1 + 16 + the name bytes,
		// so "bob" gives 24.
		out.putShort(saveOff + 2, (short) (out.position() - saveOff));
		return result;
	}

	protected void setPassword(String password)
	{
		this.password = password;
	}

	protected void putMagicNumber(ByteBuffer packetPtr)
	{
		do {
			// Zero is redrawn so the stored magic number is always nonzero.
			localMagicNumber = new SecureRandom().nextInt();
		} while (localMagicNumber == 0);
		putIntOption(packetPtr, (byte)5, localMagicNumber);
	}

	protected void putPrimaryDns(ByteBuffer packetPtr, int dns)
	{
		putIntOption(packetPtr, (byte)0x81, dns);
	}

	protected void putSecondaryDns(ByteBuffer packetPtr, int dns)
	{
		putIntOption(packetPtr, (byte)0x83, dns);
	}
}
