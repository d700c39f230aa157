/*
 * Toggles the torch on each click, flipping the activity's lightOn flag and the button image, then
 * calling b or a on a new j.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;

import com.google.zxing.b.j;
import com.solreto.TaxInvoice.R;

/**
 * 开关灯
 * 
 */

class CaptureTorchClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	CaptureTorchClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		j light = new j();
		// lightOn alone picks the branch, so it and the button image must stay in step.
		if (this.activity.lightOn) {
			this.activity.lightOn = false;
			this.activity.lightButton
					.setBackgroundResource(R.drawable.torch_off);
			light.b();
		} else {
			this.activity.lightOn = true;
			this.activity.lightButton.setBackgroundResource(R.drawable.torch_on);
			light.a();
		}
	}
}
