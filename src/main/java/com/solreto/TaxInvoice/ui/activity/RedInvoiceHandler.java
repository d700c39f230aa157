package com.solreto.TaxInvoice.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.DialogUtils;

/**
 * Receives RedInvoiceThread results on the UI thread. 2 reports a failure or rejection; 3 means
 * the reversing invoice was uploaded.
 */
class RedInvoiceHandler extends Handler {
	final InvoiceRedActivity activity;
	
	RedInvoiceHandler(InvoiceRedActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 2:
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			if(msg.obj != null){
				activity.showToast(msg.obj.toString(), Toast.LENGTH_LONG, Toast.LENGTH_SHORT);
			}
			break;
			case 3:
				try{
					if(activity.progressDialog != null){
						activity.progressDialog.dismiss();
					}
					// The success dialog comes first, then the local save, printing, clearing the
					// form and updating the last number. A failure to save is reported and the
					// remaining steps still run.
					DialogUtils.showMessageDialog(activity, "操作冲红成功！\r\n如果没有打印，请到发票管理界面进行补打！");
					//保存数据
					try{
						activity.saveRedInvoice();
					}catch(Exception ex){
						ex.printStackTrace();
						activity.showToast("冲红发票本地保存失败！", Toast.LENGTH_LONG, Toast.LENGTH_SHORT);
					}
					//打印
					activity.printRedInvoice();
					//清空数据
					activity.oldCodeEdit.setText("");
					activity.oldNumberEdit.setText("");
					activity.newCodeEdit.setText("");
					activity.newNumberEdit.setText("");
					activity.helper.saveZjsyh(AppContext.getClientConfig().getOperatorCode(), activity.invoice.getCode());
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
		}
	}

}
