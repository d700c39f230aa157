/*
 * Package-wide settings as static fields; none is final, so a change made at run time is seen by
 * every user.
 */
package com.norbevik.l2tp_4xapi;

public class Constants {

    static int bufferSize = 512;
    static int maxPacketSize = 2048;
    static int maxAvpLength = 32767;
    static long sendTimeout = 3L * 1000L;
    static int maxRetries = 5;
    static long tunnelTimeout = 30L * 1000L;
    static long helloInterval = 10L * 1000L;
    static int idleTimeout = 30 * 1000;
    public static short controlCode = (short) 0xFFEE;
    public static byte typeRequest = 0x01;
    public static byte typeReply = 0x02;
    public static byte typeStop = 0x03;
    public static int pollInterval = 50;

    public static int payloadSize = 160;

    static short magicHeader = (short) 0xC802;
    static short headerFlags = (short) (1 << 14 | 2);
    static int protocolVersion = 2;
    static byte flagMandatory = (byte) 0x80;
    /**
     * AVP header size: flag byte, length byte, reserved short, type short. The min lengths below
     * add the value size to it, e.g. 6 + 2 = 8, or 6 + 4 = 10 for the result record.
     */
    static int headerLength = 6;
    static short reserved = 0;
    static short flagShift = 256;
    static int flagOne = 1;
    static int flagNone = 0;
    static short flagBits = 8;
    static int iccnSessionValue = 1;
    static String clientName = "EXAMPLECO_ANDROID";
    static int nullValue = 0;
    static int maxRange = 100000000;

    static int stateIdle = 1;
    static int minCtrlLength = 8;
    static int minResultLength = 10;
    static int minTidLength = 8;
    static int minSidLength = 8;
    static int minIntLength = 4;

    static short vendorId = (short) 0xFF03;

    static int stateActive = 2;
}
