/*
 * Holds one invoice number range as strings. Each field is also exposed through a getter named for
 * what it holds. For example, region is the start number, city the end number and street the last
 * used number, and getNextNumber derives the next number to issue from street.
 */
package com.solreto.invoice.model;

/**
 * 发票号段（41161、43301、65501）。
 */
public class AccountRecord {

	private String number; // 号段编号 Id
	private String name; // 发票种类 Fpzl_dm
	private String type; // 发票代码 Fp_dm
	private String description; // 登记序号 Djxh
	private String status; // Lg_uuid
	private String owner; // 持有人 Kpy_dm
	private String region; // 起始号码 Fpqh
	private String city; // 终止号码 Fpzh
	private String street; // 最近使用号码 Zjsyh
	private String count; // Bjbz

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getId() {
		return number;
	}

	public String getCode() {
		return type;
	}

	public String getOwnerId() {
		return owner;
	}

	public String getStartNumber() {
		return region;
	}

	public String getEndNumber() {
		return city;
	}

	public String getLastNumber() {
		return street;
	}

	// 最近使用号码的下一个，位数不变；未用过时为null
	public String getNextNumber() {
		if (street == null || street.length() == 0) {
			return null;
		}
		// Parses street as a long, adds one, and left-pads with zeros back to the old length. For
		// example, "00012345" becomes "00012346". "99" becomes "100", one digit longer, because
		// padding never trims. A non-numeric value throws NumberFormatException.
		String next = String.valueOf(Long.parseLong(street) + 1);
		while (next.length() < street.length()) {
			next = "0" + next;
		}
		return next;
	}

}
