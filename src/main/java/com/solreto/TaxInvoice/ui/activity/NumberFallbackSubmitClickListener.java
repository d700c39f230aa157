/*
 * Checks a start and an end number on click and starts NumberFallbackSubmitThread only when both
 * fit the range record. Both fields must be non-empty. The texts are then parsed as longs and
 * compared with the record's getRegion value as the lower bound and its getCity value as the upper
 * bound.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.invoice.model.AccountRecord;

class NumberFallbackSubmitClickListener implements View.OnClickListener {
	final NumberFallbackActivity activity;
	private final TextView startInput;
	private final TextView endInput;
    private final AccountRecord range;

	
	NumberFallbackSubmitClickListener(NumberFallbackActivity _activity, TextView _startInput, TextView _endInput, AccountRecord _range) {
		this.activity = _activity;
		this.startInput = _startInput;
		this.endInput = _endInput;
        this.range = _range;
    }

	@Override
	public void onClick(View v) {
		String startNumber = startInput.getText().toString();
		String endNumber = endInput.getText().toString();
		
		if (TextUtils.isEmpty(startNumber)) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            startInput.requestFocus();
		} else if (TextUtils.isEmpty(endNumber)) {
            activity.showToast(activity.getString(R.string.msg_vpdn_no_input_complete), 0, 0);
            endInput.requestFocus();
		} else {
			// Text that is not a valid long makes Long.parseLong throw NumberFormatException out
			// of onClick.
			long start  = Long.parseLong(startNumber);
			long end = Long.parseLong(endNumber);
			long number1 = Long.parseLong(range.getRegion());
			long number2 = Long.parseLong(range.getCity());
			// Start must be at least the lower bound and no greater than end, and end must not
			// exceed the upper bound. Example with bounds 100 and 200: start 150 and end 180 pass,
			// start 190 with end 180 fails the start check, and start 150 with end 210 fails the
			// end check.
			if (start < number1 || start > end) {
                activity.showToast(activity.getString(R.string.msg_number_allocation_start_number_invalid), 0, 0);
                startInput.requestFocus();
			} else if (end > number2) {
                activity.showToast(activity.getString(R.string.msg_number_allocation_end_number_invalid), 0, 0);
                endInput.requestFocus();
			} else {
                // The original strings, not the parsed longs, are passed on.
                new NumberFallbackSubmitThread(this, startNumber, endNumber, range).start();
			}
		}
	}
}
