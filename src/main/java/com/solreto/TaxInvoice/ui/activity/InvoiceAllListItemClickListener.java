/*
 * When a row is clicked, reads the InvoiceListItem at that position and opens
 * InvoiceSomedayListActivity with the item's time as the "time" extra. Exceptions are printed, for
 * example when a row of another type fails the cast.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solreto.TaxInvoice.model.InvoiceListItem;

/**
 * 发票列表视图的每条数据项单击侦听器，用于开启指定时间的开票情况列表
 *
 */
class InvoiceAllListItemClickListener implements AdapterView.OnItemClickListener {
	final InvoiceAllListActivity activity;// 发票列表界面活动类的对象

	InvoiceAllListItemClickListener(InvoiceAllListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写单击事件，对每项选中事件进行处理
	 * @param parent 	单击的项对应的父项的视图对象
	 * @param view	对应子项的视图对象
	 * @param position	选中的子项数据在数据集中的位置
	 * @param id	选中视图行对应的Id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			InvoiceListItem item = (InvoiceListItem) parent
					.getItemAtPosition(position);//获取用户选中的子项数据
			Intent intent = new Intent(this.activity,
					InvoiceSomedayListActivity.class);//创建一个跳转到指定日期发票列表界面的Intent对象
			intent.putExtra("time", item.getTime());//保存相关时间数据
			this.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
