/*
 * Holds one invoice line item as strings copied from a table row, with no parsing or checks.
 * Several accessors are second names for the same field, so a value written through one name is
 * read back through either.
 */
package com.solreto.TaxInvoice.model;

/**
 * 发票品目：fapiaotiankai_pinmu_info 表的一行。
 */
public class InvoiceItem {

	private String code; // 发票代码 pm_daima
	private String number; // 发票号码 pm_haoma
	private String amount; // 金额 pm_money
	private String name; // 品目名称 pm_pinmu
	private String sequence; // 序号 pm_xuhao
	private String price; // 单价 pm_danjia
	private String quantity; // 数量 pm_shuliang
	private String taxCode; // 子目代码 pm_zmdm

	public void setCode(String code) {
		this.code = code;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Writes the same field as setAmount, so getMoney and getAmount always agree.
	 */
	public void setMoney(String amount) {
		this.amount = amount;
	}

	public String getMoney() {
		return amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Writes the same field as setName.
	 */
	public void setItemName(String name) {
		this.name = name;
	}

	/**
	 * Returns the item name, the same value as getItemName.
	 */
	public String getItems() {
		return name;
	}

	public String getItemName() {
		return name;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	/**
	 * Writes the same field as setSequence.
	 */
	public void setIndex(String sequence) {
		this.sequence = sequence;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Writes the same field as setPrice, so getPrice and getUnitPrice always agree.
	 */
	public void setUnitPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public String getUnitPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}
}
