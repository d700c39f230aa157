/*
 * Builds printer invoice data from the activity's invoice info, the client config and the item
 * list. When Bluetooth is connected it prints the invoice and closes the screen. Otherwise it
 * sends message 0 to the activity's handler for a toast and stays open. The total amount must
 * parse as a number, because it is also converted to Chinese words. Any exception is logged and
 * shown in an exception dialog.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.util.Log;
import android.view.View;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.model.InvoiceItem;
import com.solreto.TaxInvoice.print.BluetoothService;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.printer.InvoiceData;

/**
 * “打印”按钮监听器，用于处理点击事件
 *
 */
class InvoiceComplementPlayPrintListener implements View.OnClickListener {
	final InvoiceComplementPlayActivity activity;//发票补打活动的对象

	InvoiceComplementPlayPrintListener(InvoiceComplementPlayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 组装发票数据并通过蓝牙打印补打的发票
	 * @param v	触发点击事件的视图对象
	 */
	@Override
	public void onClick(View v) {
		try {
			// 调用打印方法，打印发票
			InvoiceData invoice = new InvoiceData();//准备发票数据
			// The printer's store, notes and order fields carry invoice values: buyer name, IMEI
			// key, operator, drawer and seller tax number.
			invoice.setStoreName(this.activity.invoiceInfo.getBuyerName());// 设置为购货单位
			invoice.setStoreAddress(AppState.imeiKey);// 设置为imei号
			invoice.setStorePhone(this.activity.invoiceInfo.getOperator());// 设置为操作员

			invoice.setNotes(AppContext.getClientConfig().getDrawer());// 设置为开票人
			invoice.setOrderNo(AppContext.getClientConfig().getTaxNumber());// 设置为销方税号

			System.out.println("补打发票日期 -------dev--------->"+this.activity.invoiceInfo.getTime());
			// 设置开票日期
			invoice.setCashier(AppUtils.formatDate(AppUtils
					.parseDateTime(this.activity.invoiceInfo.getTime())));

			invoice.setTableNo(AppUtils.getInvoiceTypeName(AppContext.invoiceKind));// 设置为开票类型

			// 设置备注
			invoice.setMemo(this.activity.invoiceInfo.getMemo());

			// 设置合计
			invoice.setFooterLine1(this.activity.invoiceInfo.getTotalAmount());

			// 设置大写金额
			invoice.setFooterLine2(AppUtils.formatAmountInChinese(Double
					.valueOf(this.activity.invoiceInfo.getTotalAmount()).doubleValue()));

			// 添加开票明细列表信息
			for (int i = 0; i < this.activity.itemList.size(); i++) {
				// Each list entry is cast to InvoiceItem and copied into the printer library's own
				// item type.
				InvoiceItem item = (InvoiceItem) this.activity.itemList.get(i);
				invoice.addItem(new com.solreto.printer.InvoiceItem(item.getItemName(),
						item.getQuantity(), item.getUnitPrice(), item.getAmount()));
			}

			// 蓝牙已连接时打印发票，否则提示蓝牙未连接
			if (null != AppState.bluetoothService
					&& 3 == BluetoothService.connectionState) {
				// The code treats connectionState 3 as connected. It prints only then, and
				// finishes the activity afterwards.
				AppState.bluetoothService.print(invoice);
				this.activity.finish();
			} else {
				// The item data already built is discarded, and a click after connecting rebuilds
				// it from the start.
				this.activity.handler
						.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			Log.e(this.activity.tag, e.getMessage(), e);// 记录日志信息
			DialogUtils.showExceptionDialog(this.activity, "100001",
					"发票补打出错.", e);// 弹出错误提示对话框
		}
	}
}
