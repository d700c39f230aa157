/*
 * Holds one record as sixteen string fields filled through setters. Only code, name, type,
 * quantity, total, status and region can be read back through this class. Values are kept as
 * given, so null stays null and numbers stay text.
 */
package com.solreto.invoice.model;

/**
 * 系统消息（77777）。
 */
public class InvoiceRow {

	private String code; // 消息编号 m_id
	private String name; // 来源
	private String type; // 类型
	/**
	 * unit, price, zone, note, start, end and owner have a setter but no getter here, so values
	 * written to them cannot be read back through this class.
	 */
	private String unit;
	private String price;
	private String quantity; // 标题
	private String total; // 内容
	private String zone;
	private String note;
	private String start;
	private String end;
	private String status; // 链接
	private String owner;
	private String region; // 时间
	/**
	 * tag and label are also setter-only, and they differ from the fields of the same names in
	 * other model classes.
	 */
	private String tag; // 登记序号
	private String label; // 开票员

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

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
