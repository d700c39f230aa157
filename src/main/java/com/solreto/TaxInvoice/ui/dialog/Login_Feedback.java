/*
 * Activity that shows the feedback layout without a title bar; any exception during creation is
 * dropped silently.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.solreto.TaxInvoice.R;

public class Login_Feedback extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_feedback);
		} catch (Exception e) {
		}
	}


}
