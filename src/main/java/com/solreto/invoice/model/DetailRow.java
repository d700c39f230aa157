/*
 * Holds one record as plain string fields that callers set and read one at a time through the
 * accessors, with no checking, parsing or conversion of its own.
 */
package com.solreto.invoice.model;

/**
 * 开票员（18425、94501、54844）。
 */
public class DetailRow {

	private String name; // 开票员代码
	private String code; // 纳税人代码
	private String description; // 密码
	private String notes; // 名称
	private String tag; // 启用标志
	/**
	 * label, caption and extra start as "" and this class has no setter for them, so their getters
	 * give "" rather than null.
	 */
	private String label = ""; // 电话
	private String caption = ""; // 地址
	private String extra = ""; // 备注

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLabel() {
		return label;
	}

	public String getCaption() {
		return caption;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * Returns the same field as getName, so a value passed to setName is also what getId yields.
	 */
	public String getId() {
		return name;
	}
}
