/*
 * Fills the home activity's two list data sets from the record arrays in AppContext. The amount
 * list gets one row per code record, and the invoice-range list gets one row per account record.
 * If an array is missing, a long failure toast is shown instead of rows. After both lists are
 * built, it sends message 1 to homeHandler, which attaches the adapters. Any exception is printed,
 * and message 1 is then never sent.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.invoice.model.AccountRecord;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.NoteRecord;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

class HomeDataLoader implements Runnable {
	final HomeActivity activity;

	HomeDataLoader(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			int i; // 循环变量

			CodeRecord[] codeRecords = AppContext.getCodeRecords();
			AccountRecord[] accountRecords = AppContext.getAccountRecords();
			NoteRecord[] noteRecords = AppContext.getNoteRecords();

			// 若无已开额信息
			if (!this.activity.userSession.hasIssuedAmount()) {
				this.activity.totalMoneyView.setText(this.activity
						.getString(R.string.yikaijine));
			}

			Map<String, Object> map; // 用来存放数据的Map
			// Amount rows need both the code and note arrays. If either one is null, no amount
			// rows are added and a single toast is shown.
			if (null != codeRecords && null != noteRecords) {// 判断已开额信息是否为空
				for (i = 0; i < codeRecords.length; i++) {// 已开额信息条数
					// "money" is the record's type and status strings parsed as BigDecimal, added,
					// and rounded half up to 2 places before being stored as a double. For
					// example, "10.005" and "0" give 10.01. A string that is not a number throws
					// here and ends the run.
					map = new HashMap<String, Object>();
					map.put("moneyType", codeRecords[i].getCode());
					map.put("coding", codeRecords[i].getName());
					// 合计金额
					map.put(
							"money",
							new BigDecimal(codeRecords[i].getType()).add(
									new BigDecimal(codeRecords[i].getStatus()))
									.setScale(2, BigDecimal.ROUND_HALF_UP)
									.doubleValue());

					// The first note whose code equals the code record's name supplies
					// "industries". If no note matches, the row has no "industries" key.
					for (int j = 0; j < noteRecords.length; j++) {
						if (codeRecords[i].getName().equals(
								noteRecords[j].getCode())) {
							map.put("industries", noteRecords[j].getNote());
							break;
						}
					}
					this.activity.moneyData.add(map);// 加入已开额数据集合
				}
			} else {
				this.activity.showToast(
						this.activity.getString(R.string.kpyqx_is_null),
						Toast.LENGTH_LONG, 0);
			}

			// 若无开票核定信息
			if (null != accountRecords) {
				// Each account record becomes a row holding its name, type, region and city under
				// the invoice type, code, begin and end keys.
				for (i = 0; i < accountRecords.length; i++) {// 开票核定信息条数
					map = new HashMap<String, Object>();
					map.put("invoiceType", accountRecords[i].getName());
					map.put("invoiceCode", accountRecords[i].getType());

					map.put("invoiceBegin", accountRecords[i].getRegion());
					map.put("invoiceEnd", accountRecords[i].getCity());
					this.activity.receivingData.add(map);// 加入开票核定数据集合
				}
			} else {
				this.activity.showToast(
						this.activity.getString(R.string.kpyhd_is_null),
						Toast.LENGTH_LONG, 0);
			}
			// This is sent only after both loops finish, so the handler always works with complete
			// data sets.
			this.activity.homeHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
