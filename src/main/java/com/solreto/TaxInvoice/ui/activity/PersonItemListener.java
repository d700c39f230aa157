/*
 * Fills the target field from the picked person: "personName" becomes the text and "personCode"
 * the tag, then the popup is closed if still open.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.Map;

final class PersonItemListener implements AdapterView.OnItemClickListener {

	final PersonDropdownListener owner;
	private final EditText textView;

	PersonItemListener(final PersonDropdownListener owner, final EditText textView) {
		this.owner = owner;
		this.textView = textView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 选中某一项的操作
		this.textView.setText(((Map<String, Object>) this.owner.activity.personData.get(position)).get("personName")
				.toString());
		// position indexes personData directly, so it must follow personAdapter's row order; a row
		// missing either key makes toString() throw.
		this.textView.setTag(((Map<String, Object>) this.owner.activity.personData.get(position)).get("personCode")
				.toString());
		if (this.owner.activity.popupWindow.isShowing()) {
			this.owner.activity.popupWindow.dismiss();
		}
	}
}
