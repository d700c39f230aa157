/*
 * Stores the picked row as the activity's current sequence, shows its notes in selectedView, then
 * closes the popup it was given.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solreto.invoice.model.DetailRow;

final class PopupItemSelectListener implements AdapterView.OnItemClickListener {
	final NumberPassageAllocationActivity activity;
	private final TextView selectedView;
	private final PopupWindow popupWindow;

	PopupItemSelectListener(final NumberPassageAllocationActivity activity, final TextView selectedView,
			final PopupWindow popupWindow) {
		this.activity = activity;
		this.selectedView = selectedView;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row comes from the parent's adapter, not a separate list, and must be a DetailRow;
		// storing it is what lets NumberAllocationSubmitListener pass its sequence check.
		this.activity.sequence = (DetailRow) parent.getItemAtPosition(position);
		this.selectedView.setText(this.activity.sequence.getNotes());

		this.popupWindow.dismiss();
	}
}
