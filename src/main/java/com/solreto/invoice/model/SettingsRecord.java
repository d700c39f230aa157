/*
 * Holds one record as four string fields, of which title, code and status can be read back.
 */
package com.solreto.invoice.model;

/**
 * 发票种类（57149）。
 */
public class SettingsRecord {

	/**
	 * unit has a setter but no getter, so its value cannot be read back through this class.
	 */
	private String unit;
	private String title; // 发票种类代码
	private String code; // 全称
	private String status; // 简称

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
