/*
 * Background thread that hands the validated unit fields to activity.addUnit, keeping that call
 * off the UI thread.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.widget.EditText;

/**
 * 子线程_添加新单位
 */

class ExchangeUnitsSubmitThread2 extends Thread {
	
	private final String unitType;
	private final String unitNumber;
	private final String chineseName;
	private final EditText englishNameInput;
	final ExchangeUnitsSubmitListener owner;
	
	ExchangeUnitsSubmitThread2(ExchangeUnitsSubmitListener owner, 
			String unitType,String unitNumber, String chineseName, EditText englishNameInput) {
		this.owner = owner;
		this.unitType =unitType;
		this.unitNumber = unitNumber;
		this.chineseName = chineseName;
		this.englishNameInput = englishNameInput;
	}

	@Override
	public void run() {
		
		// The English name is read from its field when the thread runs, and it is not trimmed,
		// unlike the other three values.
		this.owner.activity.addUnit(unitType,unitNumber,chineseName,this.englishNameInput.getText().toString());
		
	}
}
