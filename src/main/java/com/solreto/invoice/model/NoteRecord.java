/*
 * Holds one record as eight string fields with plain accessors. A second set of getters with
 * descriptive names returns the same fields, so a caller can use either name and only the plain
 * setters change the stored values.
 */
package com.solreto.invoice.model;

/**
 * 品目（87037）。
 */
public class NoteRecord {

	private String code; // 子目代码 Zmbm
	private String name; // 品目代码 Pmbm
	private String type; // 发票种类 Fpzl_dm
	private String description; // 登记序号 Djxh
	private String status; // 品目名称 Pm_mc
	private String owner; // 子目名称
	private String region; // 行业代码 Hy_dm
	private String note; // 行业名称 Hy_mc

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

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * getItemName returns status, and getItemCode returns name.
	 */
	public String getItemName() {
		return status;
	}

	public String getItemCode() {
		return name;
	}

	/**
	 * getSubitemCode and getTaxItemCode both return code, so they always agree.
	 */
	public String getSubitemCode() {
		return code;
	}

	public String getTaxItemCode() {
		return code;
	}

	/**
	 * getIndustryName and getIndustryKind both return note, so they always agree.
	 */
	public String getIndustryName() {
		return note;
	}

	/**
	 * getIndustryCode returns region, and getTypeCode returns type.
	 */
	public String getIndustryCode() {
		return region;
	}

	public String getTypeCode() {
		return type;
	}

	public String getIndustryKind() {
		return note;
	}
}
