/*
 * Click listener for the close icon of the message info dialog; a click just finishes that
 * activity.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;

class MessageCloseListener implements View.OnClickListener {
	final Login_ListView_MessageInfo_Dialog dialog;

	MessageCloseListener(Login_ListView_MessageInfo_Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View arg0) {
		dialog.finish();
	}
}
