/*
 * Carries one offline-issued invoice row as strings. Setters take the stored column names, and
 * getters use names that describe the value. Only payer name, invoice number, upload state, amount
 * and issue time have getters.
 */
package com.solreto.TaxInvoice.model;

/**
 * 离线开具记录：WLFP_FP_UPLOAD 表的一行。
 */
public class InvoiceRecord {

	private String account; // 登录账号
	private String djxh; // 登记序号
	private String fkfmc; // 付款方名称
	private String fpdm; // 发票代码
	private String fphm; // 发票号码
	private String isSuccess; // 上传状态 0 未上传 1 成功 2 失败
	private String kpje; // 开票金额
	private String id;
	private String kpTime; // 开票时间
	private String uploadLog; // 上传日志
	private String uploadTime; // 上传时间

	public void setAccount(String account) {
		this.account = account;
	}

	public void setDjxh(String djxh) {
		this.djxh = djxh;
	}

	public void setFkfmc(String fkfmc) {
		this.fkfmc = fkfmc;
	}

	public String getPayerName() {
		return fkfmc;
	}

	public void setFpdm(String fpdm) {
		this.fpdm = fpdm;
	}

	public void setFphm(String fphm) {
		this.fphm = fphm;
	}

	public String getInvoiceNumber() {
		return fphm;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * Returns the upload state as raw text, so callers must compare it as a string, for example
	 * "1" rather than 1.
	 */
	public String getStatus() {
		return isSuccess;
	}

	public void setKpje(String kpje) {
		this.kpje = kpje;
	}

	public String getAmount() {
		return kpje;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKpTime(String kpTime) {
		this.kpTime = kpTime;
	}

	public String getIssueTime() {
		return kpTime;
	}

	public void setUploadLog(String uploadLog) {
		this.uploadLog = uploadLog;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}
}
