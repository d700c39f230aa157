/*
 * Holds one print line as four strings fixed at construction and read through getters. With no
 * setters, a line cannot change once created.
 */
package com.solreto.printer;

/**
 * 打印用的发票明细行：品名、数量、单价、金额，按构造参数的顺序打印在各列。
 */
public class InvoiceItem {
	private String name;
	private String quantity;
	private String unitPrice;
	private String totalPrice;

	/**
	 * Stores the arguments as given, so they are not checked or formatted, and null is kept as
	 * null.
	 */
	public InvoiceItem(String name, String quantity, String unitPrice, String totalPrice) {
		this.name = name;
		this.quantity = quantity;
		this.unitPrice = unitPrice;
		this.totalPrice = totalPrice;
	}

	public String getName() {
		return name;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}
}
