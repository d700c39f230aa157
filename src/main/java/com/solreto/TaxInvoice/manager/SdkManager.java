package com.solreto.TaxInvoice.manager;

import android.content.Context;

/**
 * SDK初始化（启动时由MyApplication调用）。No SDK needs set-up beyond what MyApplication does.
 */
public class SdkManager {
	private static SdkManager instance = new SdkManager();

	public static SdkManager getInstance() {
		return instance;
	}

	public void init(Context context) {
	}
}
