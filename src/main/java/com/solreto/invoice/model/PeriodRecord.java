/*
 * Holds one record as eleven string fields. The screens read amounts from it as two-decimal text,
 * for example getStartDate giving "99000.00" and getEndDate giving "600.00". A shop's code comes
 * from getCode, and the values are never parsed here.
 */
package com.solreto.invoice.model;

/**
 * 限额与权限记录（72201）。
 */
public class PeriodRecord {

	private String code; // 所属
	private String name; // 发票种类
	/**
	 * begin and finish have a setter but no getter, so their values cannot be read back through
	 * this class.
	 */
	private String begin;
	private String finish;
	/**
	 * In the monthly-limit tests getStartDate carries the amount, for example "1000.00" for a shop
	 * that was given 1000, which drops to "600.00" after it gives 400 back.
	 */
	private String startDate; // 月限额
	private String endDate; // 月权限金额
	/**
	 * In the permission tests getOpenDate holds the second amount of a grant, "100.00" in the
	 * example, and reads "0.00" after the shop gives back 400 of 1000.
	 */
	private String openDate; // 缓存金额
	private String closeDate; // 子目代码
	private String duration; // 日期
	private String remark; // 已用/已分配金额
	private String category; // 已用/已退权限金额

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

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
