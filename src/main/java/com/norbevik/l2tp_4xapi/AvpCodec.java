/*
 * Builds and reads the attribute-value records of a control message in a ByteBuffer. Each write
 * method appends a six-byte header through writeAvpHeader, then its value, then goes back and
 * stores the record's total length in the header's second byte. parseAvp walks received records by
 * that length byte and hands selected types to the parse methods, which store what they read in
 * this instance's public fields. Each method returns 0 on success or a negative code on failure,
 * logging the reason.
 */
package com.norbevik.l2tp_4xapi;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AvpCodec {

    final String tag = "Avp--";
    /**
     * These public fields hold the last values parsed; each parse call overwrites only its own
     * field, so a value can be left over from an earlier message.
     */
    public short tunnelId;
    public short sessionId;
    public short errorCode;
    public short resultCode;
    public short messageType;

    public AvpCodec() {
        tunnelId = 0;
        sessionId = 0;
        errorCode = 0;
        resultCode = 0;
        messageType = 0;
    }

    /**
     * Appends a type 3 record with a four-byte int value, so its length byte is 6 + 4 = 10.
     * Returns -2 if the header or the value does not fit; when only the value fails, the six
     * header bytes stay written and the position is not moved back.
     */
    protected int writeFramingCapability(ByteBuffer sendbuf, int value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 3) != 0) return -2;

        if (sendbuf.remaining() < 4) {
            L2tpLog.logError(tag + "packetAvpFC:buff length too little");
            return -2;
        }

        sendbuf.putInt(value);
        // The absolute put at mark + 1 fills the length byte that writeAvpHeader skipped, without
        // moving the position; the count includes the header, and the cast keeps only its low
        // eight bits.
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    /**
     * The value is the string's bytes in the platform default charset with no terminator, so a
     * five-byte name gives a length byte of 11.
     */
    protected int writeHostName(ByteBuffer sendbuf, String value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 7) != 0) return -2;

        if (sendbuf.remaining() < value.getBytes().length) {
            L2tpLog.logError(tag + "packetAvpHN:buff length too little");
            return -2;
        }

        sendbuf.put(value.getBytes());
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    /**
     * Callers save the position before calling so they can fill in the length byte at that start +
     * 1 afterward.
     */
    protected int writeAvpHeader(ByteBuffer sendbuf, short avp_type) {

        if (sendbuf.remaining() < Constants.headerLength) {
            L2tpLog.logError(tag + "packetAvpHead:buff length too little");
            return -2;
        }

        sendbuf.put(Constants.flagMandatory);

        // length byte, filled in by the caller once the value is written
        ((Buffer) sendbuf).position(sendbuf.position() + 1);

        // Flag byte, skipped length byte, reserved short and type short make up the six bytes of
        // Constants.headerLength, so the value starts at offset 6, where the parse methods read
        // it.
        sendbuf.putShort(Constants.reserved);
        sendbuf.putShort(avp_type);

        return 0;
    }

    protected int writeSequenceNumbers(ByteBuffer sendbuf, short ns, short nr) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 1) != 0) return -2;

        if (sendbuf.remaining() < 4) {
            L2tpLog.logError(tag + "packetAvpSN:buff length too little");
            return -2;
        }

        sendbuf.putShort(ns);
        sendbuf.putShort(nr);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }
    protected int writeProtocolVersion(ByteBuffer sendbuf, int value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 4) != 0) return -2;

        if (sendbuf.remaining() < 4) {
            L2tpLog.logError(tag + "packetAvpPV:buff length too little");
            return -2;
        }

        sendbuf.putInt(value);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    /**
     * off is the record's start and msgLen the message end, so the check counts bytes left in the
     * message, not the record's own length byte; 8 is the 6-byte header plus the 2-byte value read
     * at off + 6. Reads use absolute indexes and leave the position unchanged.
     */
    protected int parseControlMessage(ByteBuffer inbuf, int off, int msgLen) {
        if ((msgLen - off) < Constants.minCtrlLength) {
            L2tpLog.logError(tag + "parseAvpCM:message len is too litter");
            return -6;
        }
        messageType = inbuf.getShort(off + 6);

        return 0;
    }

    protected int writeControlMessage(ByteBuffer sendbuf, short controlmessage) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 0) != 0) return -2;

        if (sendbuf.remaining() < 2) {
            L2tpLog.logError(tag + "packetAvpCM:buff length too little");
            return -2;
        }

        sendbuf.putShort(controlmessage);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    protected int writeAckValue(ByteBuffer sendbuf, int value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 15) != 0) return -2;

        if (sendbuf.remaining() < 4) {
            L2tpLog.logError(tag + "packetAvpSN:buff length too little");
            return -2;
        }

        sendbuf.putInt(value);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    /**
     * Two shorts are read at off + 6 and off + 8, so 10 bytes must remain; on -6 neither field is
     * changed.
     */
    protected int parseResultCode(ByteBuffer inbuf, int off, int msglen) {
        if ((msglen - off) < Constants.minResultLength) {
            L2tpLog.logError(tag + "parseAvpRE:message len is too litter");
            return -6;
        }
        resultCode = inbuf.getShort(off + 6);
        errorCode = inbuf.getShort(off + 8);

        return 0;
    }

    protected int writeShortValue(ByteBuffer sendbuf, short value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 2) != 0) return -2;

        if (sendbuf.remaining() < 2) {
            L2tpLog.logError(tag + "packetAvpPV:buff length too little");
            return -2;
        }

        sendbuf.putShort(value);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    protected  int writeDataValue(ByteBuffer sendbuf, int value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 24) != 0) return -2;

        if (sendbuf.remaining() < 4) {
            L2tpLog.logError(tag + "packetAvpSN:buff length too little");
            return -2;
        }

        sendbuf.putInt(value);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    /**
     * A zero id returns -7, but the field has already been set to 0 by then.
     */
    protected  int parseTunnelId(ByteBuffer inbuf, int off, int msgLen) {
        if ((msgLen - off) < Constants.minTidLength) {
            L2tpLog.logError(tag + "parseAvpTID:message len is too litter");
            return -6;
        }
        tunnelId = inbuf.getShort(off + 6);
        if (tunnelId == 0) {
            L2tpLog.logError(tag + "parseAvpTID:tunnel id is error");
            return -7;
        }

        return 0;
    }

    protected int writeTunnelId(ByteBuffer sendbuf, short value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 9) != 0) return -2;

        if (sendbuf.remaining() < 2) {
            L2tpLog.logError(tag + "packetAvpTID:buff length too little");
            return -2;
        }

        sendbuf.putShort(value);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    protected  int writeSessionValue(ByteBuffer sendbuf, int value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 19) != 0) return -2;

        if (sendbuf.remaining() < 4) {
            L2tpLog.logError(tag + "packetAvpSN:buff length too little");
            return -2;
        }

        sendbuf.putInt(value);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    protected  int parseSessionId(ByteBuffer inbuf, int off, int msgLen) {
        if ((msgLen - off) < Constants.minSidLength) {
            L2tpLog.logError(tag + "parseAvpTID:message len is too litter");
            return -6;
        }
        sessionId = inbuf.getShort(off + 6);
        if (sessionId == 0) {
            L2tpLog.logError(tag + "parseAvpTID:tunnel id is error");
            return -7;
        }

        return 0;
    }

    protected int writeSessionId(ByteBuffer sendbuf, short value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 10) != 0) return -2;

        if (sendbuf.remaining() < 2) {
            L2tpLog.logError(tag + "packetAvpTID:buff length too little");
            return -2;
        }

        sendbuf.putShort(value);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }

    /**
     * Writes type 14; parseAvp sends received type 14 records to parseSessionId.
     */
    protected int writeFlag(ByteBuffer sendbuf, short value) {

        int mark = sendbuf.position();

        if (writeAvpHeader(sendbuf, (short) 14) != 0) return -2;

        if (sendbuf.remaining() < 2) {
            L2tpLog.logError(tag + "packetAvpTID:buff length too little");
            return -2;
        }

        sendbuf.putShort(value);
        sendbuf.put(mark + 1, (byte) (sendbuf.position() - mark));

        return 0;
    }
    /**
     * Steps from offset to msgLen, or to the buffer limit when msgLen is 0, by each record's
     * unsigned length byte. Example: msgLen 16 with an 8-byte type 0 record of value 1 at 0 and an
     * 8-byte type 9 record of value 5 at 8 sets messageType to 1, then tunnelId to 5, reaches 16
     * and returns 0.
     */
    protected  int parseAvp(ByteBuffer inbuf, int offset, int msgLen) {
        int cnt = 0;
        int retVal = 0;
        int limit = msgLen;

        if (msgLen == 0) {
            limit = inbuf.limit();
        }

        while (offset < limit) {
            int avplen;
            try {
                // Reading past the buffer limit throws; the catch ends the walk and returns
                // retVal, which is 0 there because any nonzero value already broke the loop.
                avplen = inbuf.get(offset + 1) & 0xFF;
                retVal = 0;
                cnt = (int) inbuf.getShort(offset + 4);
            } catch (Exception e) {
                break;
            }
            // Rejecting lengths under 6 also keeps a zero length from leaving offset in place
            // forever.
            if (avplen < Constants.headerLength) {
                L2tpLog.logError(tag + "parseAvp:avp len is too litter");
                return -6;
            }
            // Only types 0, 1, 9 and 14 are parsed; the other listed types are skipped by length.
            // Type 40, types above 41 and types read as negative from the signed short return -5
            // at once.
            switch (cnt) {
                case 0:
                    retVal = parseControlMessage(inbuf, offset, limit);
                    break;
                case 1:
                    retVal = parseResultCode(inbuf, offset, limit);
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    break;
                case 7:
                    break;
                case 8:
                    break;
                case 9:
                    retVal = parseTunnelId(inbuf, offset, limit);
                    break;
                case 10:
                    break;
                case 11:
                    break;
                case 12:
                    break;
                case 13:
                    break;
                case 14:
                    retVal = parseSessionId(inbuf, offset, limit);
                    break;
                case 15:
                    break;
                case 16:
                    break;
                case 17:
                    break;
                case 18:
                    break;
                case 19:
                    break;
                case 20:
                    break;
                case 21:
                    break;
                case 22:
                    break;
                case 23:
                    break;
                case 24:
                    break;
                case 25:
                    break;
                case 26:
                    break;
                case 27:
                    break;
                case 28:
                    break;
                case 29:
                    break;
                case 30:
                    break;
                case 31:
                    break;
                case 32:
                    break;
                case 33:
                    break;
                case 34:
                    break;
                case 35:
                    break;
                case 36:
                    break;
                case 37:
                    break;
                case 38:
                    break;
                case 39:
                    break;
                case 41:
                    break;
                default:
                    L2tpLog.logDebug(tag + "parseAvp:case value is exception");
                    return -5;
            }

            // offset moves on even after a parser failed, but the loop then breaks and returns
            // that code.
            offset = offset + avplen;
            if (retVal != 0) {
                break;
            }
        }
        return retVal;
    }
}
