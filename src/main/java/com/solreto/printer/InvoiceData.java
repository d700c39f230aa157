/*
 * Mutable holder for one invoice, filled through setters and read by the layout printers: store
 * header strings, notes, order, cashier and table details, a memo, two footer lines and an ordered
 * list of items. Every string field stays null until its setter is called.
 */
package com.solreto.printer;

import java.util.ArrayList;
import java.util.List;

public class InvoiceData {
	/**
	 * Returns the live list rather than a copy. The layouts cast every element to InvoiceItem, so
	 * only InvoiceItem objects belong in it.
	 */
	public List getItems() {
		return items;
	}
	public void addItem(InvoiceItem item) {
		items.add(item);
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}
	public String getStoreAddress() {
		return storeAddress;
	}
	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}
	public String getStorePhone() {
		return storePhone;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getNotes() {
		return notes;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setCashier(String cashier) {
		this.cashier = cashier;
	}
	public String getCashier() {
		return cashier;
	}
	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
	public String getTableNo() {
		return tableNo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getMemo() {
		return memo;
	}
	public void setFooterLine1(String footerLine) {
		this.footerLine1 = footerLine;
	}
	public String getFooterLine1() {
		return footerLine1;
	}
	public void setFooterLine2(String footerLine) {
		this.footerLine2 = footerLine;
	}
	public String getFooterLine2() {
		return footerLine2;
	}
	/**
	 * Items print in the order they were added. Notes, table number and memo must be set before
	 * printing, because the layouts call length() on them; any other unset string prints as
	 * "null".
	 */
	private List items = new ArrayList();
	private String storeName;
	private String storeAddress;
	private String storePhone;
	private String notes;
	private String orderNo;
	private String cashier;
	private String tableNo;
	private String memo;
	private String footerLine1;
	private String footerLine2;
}
