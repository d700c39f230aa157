/*
 * Stand-in for com.norbevik.legacy.LegacyL2tpClient, the maker's L2TP client for Android below API 14
 * (no VpnService there). No registry serves it; VpnController only reaches it when SDK_INT < 14, which
 * never happens on the API 35 host. It has the members VpnController calls and refuses to connect.
 */
package com.norbevik.legacy;

import android.content.Context;

import java.io.IOException;

public class LegacyL2tpClient {

	private String serverAddress;

	public LegacyL2tpClient(Context context) {
	}

	public void configure(String profileName, String serverAddress, String username, String password, String secret) {
		this.serverAddress = serverAddress;
	}

	public void connect() throws IOException {
		throw new IOException("L2TP below API 14 is not available: " + serverAddress);
	}

	public void forceDisconnect() {
	}
}
