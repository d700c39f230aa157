/*
 * Stand-in for com.norbevik.legacy.LegacyL2tpConnector, the maker's connection helper for Android below
 * API 14. No registry serves it; VpnController only constructs it when SDK_INT < 14, never on the API 35 host.
 */
package com.norbevik.legacy;

import android.content.Context;

public class LegacyL2tpConnector {

	public LegacyL2tpConnector(Context context) {
	}
}
