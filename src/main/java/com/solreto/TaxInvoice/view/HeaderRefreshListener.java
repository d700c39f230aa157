/*
 * Callback for a pull-down refresh, given the PullToRefreshView it concerns.
 */
package com.solreto.TaxInvoice.view;

/**
 * 下拉刷新接口
 */
public interface HeaderRefreshListener {
	public void onHeaderRefresh(PullToRefreshView view);
}
