/*
 * Holds one detail line as nineteen string fields in message order. Several fields can be written
 * by two setters: header by setHeader and setRowNumber, and fourth by setFourth and
 * setSubitemCode. In each pair the later call wins. first, second and grandTotal have no setter at
 * all, so their getters return null. third can be written only through setItemCode.
 */
package com.solreto.invoice.model;

/**
 * 发票明细行：as_fpmx 一行的19个字段，按报文顺序。
 */
public class SummaryRow {

	private String header; // 行号
	private String title; // 发票代码
	private String subtitle; // 发票号码
	private String footer; // 品目名称
	private String caption;
	private String legend;
	private String note;
	private String openingBalance; // 数量
	private String closingBalance; // 单价
	private String remark;
	private String debit; // 金额
	private String credit;
	private String total;
	private String balance;
	/**
	 * first and second have getters but no setter in this class, so both read as null.
	 */
	private String first;
	private String second;
	private String third; // 品目代码
	private String fourth; // 子目代码
	/**
	 * grandTotal has a getter but no setter, so getGrandTotal returns null.
	 */
	private String grandTotal;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getLegend() {
		return legend;
	}

	public void setLegend(String legend) {
		this.legend = legend;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOpeningBalance() {
		return openingBalance;
	}

	public void setOpeningBalance(String openingBalance) {
		this.openingBalance = openingBalance;
	}

	public String getClosingBalance() {
		return closingBalance;
	}

	public void setClosingBalance(String closingBalance) {
		this.closingBalance = closingBalance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDebit() {
		return debit;
	}

	public void setDebit(String debit) {
		this.debit = debit;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public String getThird() {
		return third;
	}

	public String getFourth() {
		return fourth;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public String getGrandTotal() {
		return grandTotal;
	}

	/**
	 * Writes header, the same field as setHeader.
	 */
	public void setRowNumber(String header) {
		this.header = header;
	}

	/**
	 * third has no setter of its own, so this is the one way to fill what getThird returns.
	 */
	public void setItemCode(String third) {
		this.third = third;
	}

	/**
	 * Writes fourth, the same field as setFourth.
	 */
	public void setSubitemCode(String fourth) {
		this.fourth = fourth;
	}
}
