/*
 * Opens the add-item dialog activity, refusing once five items are listed.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.dialog.FaPiaoTianKai_AddTiaoMu_Dialog;
import com.solreto.TaxInvoice.util.DialogUtils;

/**
 * 品目添加监听器
 */
class IssuingAddItemClickListener implements View.OnClickListener{

	final InvoiceIssuingActivity activity;

	IssuingAddItemClickListener(InvoiceIssuingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		//增加一个品目
		try {
			// A count of 5 or more shows a prompt instead; with four items a fifth may still be
			// added.
			if(activity.pinmuMaps.size()>=5){
				activity.showToast(activity.getString(R.string.prompt_max_add_pinmu), Toast.LENGTH_LONG, 0);
			}else{
				Intent intent = new Intent(activity, FaPiaoTianKai_AddTiaoMu_Dialog.class);
				// The current industry text is passed along so the dialog can offer items for that
				// industry.
				intent.putExtra("et_kindof_industry", activity.industryEdit.getText().toString());
				// Request code 11 marks the add-item result for the issuing activity.
				activity.startActivityForResult(intent, 11);
			}
		} catch (Exception e) {
			// A failure leads to a dialog that offers to log in again, with error code 101014.
			DialogUtils.showExceptionDialogWithRelogin(activity, "101014", "【品目信息】没有核定或者数据未同步！", e.getMessage());
		}
	
	}

}
