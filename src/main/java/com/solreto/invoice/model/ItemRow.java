/*
 * Holds one record as ten string fields filled and read one at a time, with every value, amounts
 * included, kept as text. The over-limit distribution screens read amounts from it as formatted
 * strings such as "2000.00" and compare them as text, so this class does no arithmetic or
 * formatting.
 */
package com.solreto.invoice.model;

/**
 * 超定额记录（41101）。
 */
public class ItemRow {

	private String title; // 流水号
	/**
	 * subtitle has a setter but no getter, so its value cannot be read back through this class.
	 */
	private String subtitle;
	private String amount; // 发票种类
	private String unit; // 子目代码
	private String price; // 所属
	private String quantity; // 税款所属期
	private String total; // 起始日期
	private String taxRate; // 终止日期
	private String discount; // 超定额金额
	/**
	 * In the over-limit tests getNotes gives the remaining amount, for example "2000.00" after
	 * 1000 of 3000.00 is handed out, and getPrice gives a shop's code.
	 */
	private String notes; // 余额

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice() {
		return price;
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

	public String getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
