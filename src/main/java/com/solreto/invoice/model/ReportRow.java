/*
 * Holds one header record as thirty-six string fields in message order, each with a getter and a
 * setter. A second group of setters with descriptive names writes to some of the same fields.
 * Mixing the two kinds on one field means whichever call runs last decides the stored value.
 */
package com.solreto.invoice.model;

/**
 * 发票头：as_fpxx 的36个字段，按报文顺序。
 */
public class ReportRow {

	private String name; // 发票代码 fpdm
	private String code; // 发票号码 fphm
	private String description;
	private String type; // 税务机关代码
	private String category; // 税务机关名称
	private String group; // 登记序号 djxh
	private String reference; // 状态（上传路径）
	private String remark; // 付款方
	private String memo;
	private String note;
	private String count; // 税额（红字发票）
	private String subtotal; // 收款方（纳税人名称）
	private String amount; // 证件类型
	private String tax; // 纳税人识别号
	private String discount; // 联系电话
	private String quantity;
	private String price; // 合计金额
	private String rate; // 大写金额
	private String cost;
	private String margin;
	private String balance;
	private String startDate;
	private String endDate; // 开票员名称
	private String period; // 创建时间
	private String opening; // 开票时间
	private String level;
	private String prefix; // 开票员账号
	private String suffix; // 开票员名称
	private String unit;
	private String source; // 原发票代码（红字发票）
	private String target; // 原发票号码（红字发票）
	private String owner; // 行业 [代码]名称
	private String status; // 状态
	private String serial;
	private String flag;
	private String ratio;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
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

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getOpening() {
		return opening;
	}

	public void setOpening(String opening) {
		this.opening = opening;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	/**
	 * Writes tax, the same field as setTax.
	 */
	public void setTaxpayerNumber(String tax) {
		this.tax = tax;
	}

	/**
	 * Writes subtotal, the same field as setSubtotal.
	 */
	public void setTaxpayerName(String subtotal) {
		this.subtotal = subtotal;
	}

	/**
	 * Writes type, the same field as setType.
	 */
	public void setTaxOfficeCode(String type) {
		this.type = type;
	}

	/**
	 * Writes period, the same field as setPeriod.
	 */
	public void setCreateDate(String period) {
		this.period = period;
	}

	/**
	 * Writes endDate, the same field as setEndDate, so getEndDate returns the value passed here.
	 */
	public void setOperatorName(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Writes category, the same field as setCategory.
	 */
	public void setAreaName(String category) {
		this.category = category;
	}

	/**
	 * Writes amount, the same field as setAmount, so getAmount returns the value passed here.
	 */
	public void setAreaCode(String amount) {
		this.amount = amount;
	}

	/**
	 * Writes discount, the same field as setDiscount.
	 */
	public void setDeviceNumber(String discount) {
		this.discount = discount;
	}

	/**
	 * Writes source, the same field as setSource.
	 */
	public void setOriginalCode(String source) {
		this.source = source;
	}

	/**
	 * Writes target, the same field as setTarget.
	 */
	public void setOriginalNumber(String target) {
		this.target = target;
	}

	/**
	 * Writes count, the same field as setCount, so getCount returns the value passed here.
	 */
	public void setTaxAmount(String count) {
		this.count = count;
	}
}
