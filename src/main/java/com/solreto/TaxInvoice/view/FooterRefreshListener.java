/*
 * Callback for a pull-up refresh, given the PullToRefreshView it concerns.
 */
package com.solreto.TaxInvoice.view;

/**
 * 上拉刷新接口
 */
public interface  FooterRefreshListener {
    public void onFooterRefresh(PullToRefreshView view);
}
