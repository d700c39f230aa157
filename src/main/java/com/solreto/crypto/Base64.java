/*
 * Converts between bytes and Base64 text using the standard alphabet and '=' padding. decode maps
 * each character through DECODE_TABLE, which the static block fills once, and packs the 6-bit
 * values into bytes; encode turns each 3-byte group into 4 characters of ALPHABET.
 */
package com.solreto.crypto;

public class Base64
{
    private static char[] ALPHABET=
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
                    .toCharArray();
 
    private static byte[] DECODE_TABLE=new byte[256];
 
    /**
     * Every slot starts at -1, and only letters, digits, '+' and '/' get values 0 to 63, so decode
     * skips '=' and every other unlisted byte value.
     */
    static
    {
        for (int i=0; i < 256; i++)
            DECODE_TABLE[i]=((byte)-1);
 
        for (int i=0x41; i <= 0x5a; i++)
            DECODE_TABLE[i]=((byte)(i - 0x41));
 
        for (int i=0x61; i <= 0x7a; i++)
            DECODE_TABLE[i]=((byte)(i + 26 - 0x61));
 
        for (int i=0x30; i <= 0x39; i++)
            DECODE_TABLE[i]=((byte)(i + 52 - 0x30));
 
        DECODE_TABLE[0x2b]=62;
        DECODE_TABLE[0x2f]=63;
    }
 
    public static byte[] decode(char[] input)
    {
        // Predicts the output size as 3 bytes per started 4-character group, minus one for each
        // trailing '='; "TWE=" gives 3 - 1 = 2.
        int k=((input.length + 3) / 4) * 3;
 
        if ((input.length > 0) && (input[input.length - 1] == '='))
        {
            k--;
        }
 
        if ((input.length > 1) && (input[input.length - 2] == '='))
        {
            k--;
        }
 
        byte[] out=new byte[k];
 
        int i=0;
        int octet=0;
        int quartet=0;
 
        for (int ip=0; ip < input.length; ip++)
        {
            // Masking keeps the index inside the 256-entry table, so a character above 255 is
            // looked up by its low byte.
            int value=DECODE_TABLE[input[ip] & 0xFF];
 
            if (value >= 0)
            {
                quartet+=6;
 
                // Older bits that shift off the top of octet do no harm, because each output byte
                // takes only the 8 bits just above the count still held in quartet.
                octet=(octet << 6) | value;
 
                if (quartet >= 8)
                {
                    quartet-=8;
 
                    out[i]=((byte)((octet >> quartet) & 0xFF));
 
                    i++;
                }
            }
        }
 
        // Skipped characters, or a length that is not a multiple of 4, make the prediction wrong
        // and the call fails here; "TWFuA" predicts 6 bytes but yields 3.
        if (i != out.length)
        {
            throw new Error("miscalculated data length!");
        }
 
        return out;
    }
 
    public static char[] encode(byte[] input)
    {
        char[] out=new char[((input.length + 2) / 3) * 4];
 
        int i=0;
 
        for (int index=0; i < input.length; index+=4)
        {
            boolean quad=false;
            boolean trip=false;
 
            int val=(0xFF & input[i]);
            val <<= 8;
 
            if (i + 1 < input.length)
            {
                val|=(0xFF & input[i + 1]);
                trip=true;
            }
 
            val <<= 8;
 
            if (i + 2 < input.length)
            {
                val|=(0xFF & input[i + 2]);
                quad=true;
            }
 
            // A missing second or third input byte leaves zeros in val, and its position gets
            // index 64, '='; the single byte 0x4D therefore encodes as "TQ==".
            out[(index + 3)]=ALPHABET[(quad ? val & 0x3F : 64)];
            val >>= 6;
            out[(index + 2)]=ALPHABET[(trip ? val & 0x3F : 64)];
            val >>= 6;
            out[(index + 1)]=ALPHABET[(val & 0x3F)];
            val >>= 6;
            out[(index + 0)]=ALPHABET[(val & 0x3F)];
            i+=3;
        }
        return out;
    }
}
