/*
 * Provides static helpers for the L2TP client. One writes log lines under one tag, gated by a
 * single switch. One turns a packed int into an InetAddress. One reads a ConnectionState from an
 * Intent extra. One XORs a string's bytes with a fixed key.
 */
package com.norbevik.l2tp_4xapi;

import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class L2tpLog {
	/**
	 * Checked by each of the three log methods; when it is false they write nothing.
	 */
	public static boolean logEnabled = true;
	
	public static InetAddress toInetAddress(int addr) {
        // Convert int to byte array
		InetAddress inetAddr = null;
        // BigInteger gives the shortest two's-complement bytes, so 0x00010203 yields 3 bytes;
        // getByAddress rejects any length other than 4 or 16, and the method then returns null.
        byte[] addrBytes = BigInteger.valueOf(addr).toByteArray();
        try {
            inetAddr = InetAddress.getByAddress(addrBytes);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return inetAddr;
    }
	
	public static void logDebug(String msg) {
		if (logEnabled)
			Log.d("L2tp4x", msg);
	}
	
	public static void logInfo(String msg) {
		if (logEnabled)
			Log.i("L2tp4x", msg);
	}
	
	public static void logError(String msg) {
		if (logEnabled)
			Log.e("L2tp4x", msg);
	}
	
	public static ConnectionState getConnectionState(Intent intent) {
        Serializable extra = intent.getSerializableExtra("connection_state");
        if(extra != null)
            return ConnectionState.valueOf(extra.toString());
        else
        	return ConnectionState.IDLE;
    }
	
	public static byte[] xorWithKey(String data){
		byte[] fans=new byte[data.length()];
		byte[] result=new byte[data.length()];
		byte[] src=data.getBytes();
		
		String dict="XOR_KEY_PLACEHOLDER_00000";
		byte[] key=new byte[dict.length()];
		key=dict.getBytes();
		
		// The key is indexed at the same position as the data, so data must be no longer than the
		// key string and must encode to at least one byte per char.
		for(int i=0;i < data.length();i++){
    		result[i]=(byte) (src[i] ^ key[i]);  // ^ 不同为1，相同为0
		}   		
 		return result;		
	}
}
