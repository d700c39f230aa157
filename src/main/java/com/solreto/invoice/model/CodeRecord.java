/*
 * Holds one clerk permission row as five strings. getTypeCode and getTaxItemCode are second names
 * for code and name, which per the field notes carry the invoice kind and the item code.
 */
package com.solreto.invoice.model;

/**
 * 开票员权限（61751）。
 */
public class CodeRecord {

	private String code; // 发票种类 Fpzl_dm
	private String name; // 子目代码 Zmbm
	private String type; // 开票金额 Kpje
	private String description; // 冲红金额 Chje
	private String status; // 超定额金额 Cdeje

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTypeCode() {
		return code;
	}

	public String getTaxItemCode() {
		return name;
	}
}
