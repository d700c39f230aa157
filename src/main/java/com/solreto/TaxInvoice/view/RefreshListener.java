package com.solreto.TaxInvoice.view;

/**
 * 刷新接口
 */
public abstract interface RefreshListener
{
/**
 * 执行刷新
 */
	public abstract void onRefresh();
}
