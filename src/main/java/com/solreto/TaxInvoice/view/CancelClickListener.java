/*
 * Click handler that cancels the dialog wrapped by the given CommonDialog; it is shared by that
 * dialog's footer buttons.
 */
package com.solreto.TaxInvoice.view;

import android.view.View;

/**
 * 点击按钮后取消弹出框
 */
class CancelClickListener implements View.OnClickListener
{
	final CommonDialog dialogWrapper;

	CancelClickListener(CommonDialog dialog)
	{
		dialogWrapper = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialogWrapper.dialog.cancel();
	}
}
