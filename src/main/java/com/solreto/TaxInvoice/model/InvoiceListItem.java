/*
 * One class serves both a single invoice row and a per-day summary. In the summary form, num holds
 * the day's count and time holds the date. Every value is kept as a string. Many getters are extra
 * names for one field, so screens with different naming conventions read the same data.
 */
package com.solreto.TaxInvoice.model;

import java.io.Serializable;

/**
 * 发票列表项：fapiaotiankai 表的一行，或某一天的开票汇总。
 * Passed between the list, detail, void and reprint screens as the "invoiceInfo" extra.
 */
public class InvoiceListItem implements Serializable {

	/**
	 * A fixed serialVersionUID stops the default, class-shape-derived id from changing when fields
	 * are added. Without it, an instance saved under the old shape would fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String num; // 当天开票张数
	private String time; // 日期或开票时间 tk_time
	private String totalMoney; // 金额
	private String code; // 发票代码 tk_daima
	private String number; // 发票号码 tk_haoma
	private String gradeSerial; // 登记序号 tk_dengji_xuhao
	private String payer; // 付款方 tk_fukuanfang
	private String industry; // 行业 tk_hangye
	private String loginName; // 开票人 tk_login_name
	private String loginAccount; // 登录账号 tk_login_zhanghao
	private String state; // 状态 tk_state

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Returns num, the per-day invoice count that setNum writes.
	 */
	public String getRecordCount() {
		return num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	/**
	 * getMoney and getTotalAmount both return totalMoney, the same value as getTotalMoney.
	 */
	public String getMoney() {
		return totalMoney;
	}

	public String getTotalAmount() {
		return totalMoney;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setGradeSerial(String gradeSerial) {
		this.gradeSerial = gradeSerial;
	}

	public String getRegisterNo() {
		return gradeSerial;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public String getPayer() {
		return payer;
	}

	public String getPayerName() {
		return payer;
	}

	/**
	 * getName, getBuyerName and getMemo all return the payer field as well, so each of them shows
	 * the paying party.
	 */
	public String getName() {
		return payer;
	}

	public String getBuyerName() {
		return payer;
	}

	public String getMemo() {
		return payer;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * Returns the same value as getLoginName.
	 */
	public String getOperator() {
		return loginName;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the string that setState writes, unparsed.
	 */
	public String getStatus() {
		return state;
	}
}
