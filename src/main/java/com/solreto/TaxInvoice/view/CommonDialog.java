/*
 * Wraps an Android Dialog built from a fixed style and layout, and offers setters that show and
 * fill its title bar, message area, content frame and footer buttons. The constructor builds the
 * dialog before it attaches the back-key listener, so the setters can rely on the dialog and its
 * views existing. The dismiss-style OK button and the cancel button share one CancelClickListener,
 * which cancels the wrapped dialog. Each title or footer setter also switches its enclosing bar to
 * visible, so callers need not do that themselves.
 */
package com.solreto.TaxInvoice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;

public class CommonDialog {
	Dialog dialog;
	/**
	 * This field is set before the constructor runs createDialog, so the dialog is still null
	 * here; that is fine because the listener reads the dialog only when it is clicked.
	 */
	private View.OnClickListener cancelListener = new CancelClickListener(this);
	private Context context;

	public CommonDialog(Context context) {
		this.context = context;
		createDialog();
		initKeyListener();
	}

	private void createDialog() {
		this.dialog = new Dialog(this.context,
				R.style.custom_dialog_title_style);
		// The back key does not cancel the dialog by default, but the DismissKeyListener attached
		// afterwards still dismisses it on back.
		this.dialog.setCancelable(false);
		this.dialog.setContentView(R.layout.customize_common_dialog);
	}

	private void initKeyListener() {
		this.dialog.setOnKeyListener(new DismissKeyListener(this));
	}

	public FrameLayout setCustomView(View view) {
		FrameLayout frame = (FrameLayout) this.dialog
				.findViewById(R.id.dialog_content);
		// Clearing the frame first means repeated calls replace the custom content instead of
		// stacking it.
		frame.removeAllViews();
		frame.addView(view);
		return frame;
	}

	public void show() {
		this.dialog.show();
	}

	public void setTitle(String text) {
		((LinearLayout) this.dialog.findViewById(R.id.dialog_title))
				.setVisibility(View.VISIBLE);
		((TextView) this.dialog.findViewById(R.id.tx_dialog_title_content))
				.setText(text);
	}

	public void setOkButton(String text,
			View.OnClickListener listener) {
		((LinearLayout) this.dialog.findViewById(R.id.dialog_footer))
				.setVisibility(View.VISIBLE);
		Button button = (Button) this.dialog
				.findViewById(R.id.bt_dialog_footer_ok);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(listener);
	}

	public void setMessage(String text, String hint,
			int mode) {
		TextView textView = (TextView) this.dialog
				.findViewById(R.id.tx_dialog_content);
		EditText editText = (EditText) this.dialog
				.findViewById(R.id.et_dialog_content);
		// Mode 0 shows read-only text, and mode 1 shows an editable field holding the text with
		// the hint. Any other mode changes nothing, and the hint is used only in mode 1.
		switch (mode) {
		default:
			break;
		case 0:
			textView.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			textView.setText(text);
			break;
		case 1:
			editText.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			editText.setText(text);
			editText.setHint(hint);
		}
	}

	public void setCancelable(boolean cancelable) {
		this.dialog.setCancelable(cancelable);
	}

	public Dialog getDialog() {
		return this.dialog;
	}

	public void setOkButtonDismiss(String text) {
		((LinearLayout) this.dialog.findViewById(R.id.dialog_footer))
				.setVisibility(View.VISIBLE);
		Button button = (Button) this.dialog
				.findViewById(R.id.bt_dialog_footer_ok);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(this.cancelListener);
	}

	public void setCancelButton(String text) {
		((LinearLayout) this.dialog.findViewById(R.id.dialog_footer))
				.setVisibility(View.VISIBLE);
		Button button = (Button) this.dialog
				.findViewById(R.id.bt_dialog_footer_canncel);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(this.cancelListener);
	}
}
