/*
 * Holds one cache permission row as twelve strings, each with a plain getter and setter and no
 * conversion or checks. The field names are generic and do not describe the data. The column each
 * field holds is given only in its trailing note: for example, region holds Hcje and city holds
 * Zmbm.
 */
package com.solreto.invoice.model;

/**
 * 缓存权限（51413）。
 */
public class ContactRecord {

	/**
	 * Values stay raw strings, so any caller that needs numbers must parse them itself.
	 */
	private String code; // Kpy_bm
	private String name; // Fpzl_dm
	private String type; // Hczs
	private String description; // Hcsj
	private String status; // Yxkzje
	private String owner; // Ychxkje
	private String region; // Hcje
	private String city; // Zmbm
	private String street; // Qxyf
	private String zip; // Ykpzje
	private String phone; // Ychzje
	private String email; // Dzxk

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

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
