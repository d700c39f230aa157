/*
 * Holds the logged-in session and the downloaded code tables as static volatile fields shared by
 * the whole process, read through static getters and replaced through setters or direct
 * assignment. Volatile only makes each new reference visible across threads. The arrays and the
 * Hashtable are handed out as they are, with no copy, so a caller that changes one changes it for
 * every reader. Every field is null until something assigns it.
 */
package com.solreto.TaxInvoice.model;

import com.solreto.invoice.ClientConfig;
import com.solreto.invoice.model.AccountRecord;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.ContactRecord;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.invoice.model.SettingsRecord;

import java.util.Hashtable;

/**
 * 登录后的会话和下载的代码表（进程内共享）。
 * Written by the login download threads, read on the UI thread.
 */
public class AppContext {
	//登录的会话（与LoginActivity.serverConfig是同一个对象）
	public static volatile ClientConfig clientConfig;
	//发票种类（57149）
	public static volatile SettingsRecord[] settingsRecords;
	//开票号段（41161）
	public static volatile AccountRecord[] accountRecords;
	//开票员权限（61751）
	public static volatile CodeRecord[] codeRecords;
	//品目（87037）
	public static volatile NoteRecord[] noteRecords;
	//缓存权限（51413）
	public static volatile ContactRecord[] cachePermissions;
	//系统变量（72161）
	public static volatile Hashtable<String, String> systemVariables;
	//开票时选定的发票种类
	public static volatile String invoiceKind;
	public static volatile String batchType;

	/**
	 * May be null before login has finished, so callers must check it.
	 */
	public static ClientConfig getClientConfig() {
		return clientConfig;
	}

	public static AccountRecord[] getAccountRecords() {
		return accountRecords;
	}

	public static CodeRecord[] getCodeRecords() {
		return codeRecords;
	}

	public static NoteRecord[] getNoteRecords() {
		return noteRecords;
	}

	/**
	 * Replaces the whole array at once. A reader that already holds the old array keeps using it.
	 */
	public static void setCachePermissions(ContactRecord[] records) {
		cachePermissions = records;
	}

	public static ContactRecord[] getCachePermissions() {
		return cachePermissions;
	}

	public static void setSystemVariables(Hashtable<String, String> variables) {
		systemVariables = variables;
	}

	public static Hashtable<String, String> getSystemVariables() {
		return systemVariables;
	}
}
