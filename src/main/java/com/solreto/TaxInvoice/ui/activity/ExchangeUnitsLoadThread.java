/*
 * Runs the activity's setUnitStatus off the UI thread for one unit id, which is fixed when the
 * thread is constructed.
 */
package com.solreto.TaxInvoice.ui.activity;

/**
 * 在子线程中设置单位状态
 * @#problem：没有进行异常处理
 *
 */
class ExchangeUnitsLoadThread extends Thread {
	private final int unitId;// 单位ID
	final ExchangeUnitsActivity activity;// 活动对象

	ExchangeUnitsLoadThread(ExchangeUnitsActivity activity, int unitId){
		super();
		this.activity = activity;
		this.unitId = unitId;
	}
	
	@Override
	public void run(){
		//设置单位状态
		this.activity.setUnitStatus(this.unitId);
	}
}
