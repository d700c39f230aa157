/*
 * Holds one record as nine string fields, each with a getter and a setter that store and return
 * the value unchanged. Only suffix has a starting value, so an unset suffix reads as "" while
 * every other unset field reads as null.
 */
package com.solreto.invoice.model;

/**
 * 往来单位（25501、54401、92201）。
 */
public class LabelRecord {

	private String name; // 企业编码
	private String code; // 登记序号
	private String type; // 单位名称
	private String value; // 拼音助记
	private String unit; // 证件类型
	private String label; // 启用标志
	private String extra; // 证件号码
	private String leader; // 单位编号
	/**
	 * Starts as "" so an unset suffix is never null, while a caller can still set it to null on
	 * purpose.
	 */
	private String suffix = ""; // 备注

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
