/*
 * A worker thread that passes the checked unit type, number and Chinese name, plus the extra
 * field's current text, to the activity's updateUnit.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.widget.EditText;

class ExchangeUnitsSubmitThread extends Thread {
	
	private final String unitType; //单位类型
	private final String unitNumber; // 单位代号
	private final String unitCnName;// 单位中文名称
	/**
	 * This is kept as the input field itself, so its text is read inside run on this thread, not
	 * when the thread is created.
	 */
	private final EditText extraInput;// 相关参数
	final ExchangeUnitsClickListener owner;//调用类的对象

	ExchangeUnitsSubmitThread(ExchangeUnitsClickListener owner, 
			String unitType, //单位类型
			String unitNumber, // 单位代号
			String unitCnName,// 单位中文名称
			EditText extraInput ) {
		this.owner = owner;
		this.unitType = unitType;
		this.unitNumber = unitNumber;
		this.unitCnName = unitCnName;
		this.extraInput = extraInput;
	}

	/**
	 * 运行，参考Runnable接口
	 * 
	 */
	@Override
	public void run() {
		// 更新单位
		this.owner.activity.updateUnit(unitType, unitNumber, unitCnName, extraInput.getText().toString());
	}
}
