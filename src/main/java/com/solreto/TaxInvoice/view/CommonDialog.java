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

/**
 * Wraps a Dialog with a fixed layout. The title, footer and buttons are made visible only when
 * their setters are called.
 */
public class CommonDialog {
	Dialog dialog;
	private View.OnClickListener cancelListener = new CancelClickListener(this);
	private Context context;

	public CommonDialog(Context paramContext) {
		this.context = paramContext;
		createDialog();
		initKeyListener();
	}

	private void createDialog() {
		this.dialog = new Dialog(this.context,
				R.style.custom_dialog_title_style);
		// Tapping outside does not cancel the dialog, but the back key still closes it through
		// DismissKeyListener.
		this.dialog.setCancelable(false);
		this.dialog.setContentView(R.layout.customize_common_dialog);
	}

	private void initKeyListener() {
		this.dialog.setOnKeyListener(new DismissKeyListener(this));
	}

	public FrameLayout setCustomView(View paramView) {
		FrameLayout localFrameLayout = (FrameLayout) this.dialog
				.findViewById(R.id.dialog_content);
		// Replaces any earlier content. Android rejects a view that already has a parent.
		localFrameLayout.removeAllViews();
		localFrameLayout.addView(paramView);
		return localFrameLayout;
	}

	public void show() {
		this.dialog.show();
	}

	public void setTitle(String paramString) {
		((LinearLayout) this.dialog.findViewById(R.id.dialog_title))
				.setVisibility(View.VISIBLE);
		((TextView) this.dialog.findViewById(R.id.tx_dialog_title_content))
				.setText(paramString);
	}

	public void setOkButton(String paramString,
			View.OnClickListener paramOnClickListener) {
		((LinearLayout) this.dialog.findViewById(R.id.dialog_footer))
				.setVisibility(View.VISIBLE);
		Button localButton = (Button) this.dialog
				.findViewById(R.id.bt_dialog_footer_ok);
		localButton.setVisibility(View.VISIBLE);
		localButton.setText(paramString);
		localButton.setOnClickListener(paramOnClickListener);
	}

	public void setMessage(String paramString1, String paramString2,
			int paramInt) {
		TextView localTextView = (TextView) this.dialog
				.findViewById(R.id.tx_dialog_content);
		EditText localEditText = (EditText) this.dialog
				.findViewById(R.id.et_dialog_content);
		// 0 shows read-only text, 1 shows an editable field with a hint, and any other value
		// changes nothing.
		switch (paramInt) {
		default:
			break;
		case 0:
			localTextView.setVisibility(View.VISIBLE);
			localEditText.setVisibility(View.GONE);
			localTextView.setText(paramString1);
			break;
		case 1:
			localEditText.setVisibility(View.VISIBLE);
			localTextView.setVisibility(View.GONE);
			localEditText.setText(paramString1);
			localEditText.setHint(paramString2);
		}
	}

	public void setCancelable(boolean paramBoolean) {
		this.dialog.setCancelable(paramBoolean);
	}

	public Dialog getDialog() {
		return this.dialog;
	}

	/**
	 * Uses the same button as setOkButton, so whichever of the two is called last sets the click
	 * action.
	 */
	public void setOkButtonDismiss(String paramString) {
		((LinearLayout) this.dialog.findViewById(R.id.dialog_footer))
				.setVisibility(View.VISIBLE);
		Button localButton = (Button) this.dialog
				.findViewById(R.id.bt_dialog_footer_ok);
		localButton.setVisibility(View.VISIBLE);
		localButton.setText(paramString);
		// Both the OK and cancel buttons here only cancel the dialog.
		localButton.setOnClickListener(this.cancelListener);
	}

	public void setCancelButton(String paramString) {
		((LinearLayout) this.dialog.findViewById(R.id.dialog_footer))
				.setVisibility(View.VISIBLE);
		Button localButton = (Button) this.dialog
				.findViewById(R.id.bt_dialog_footer_canncel);
		localButton.setVisibility(View.VISIBLE);
		localButton.setText(paramString);
		localButton.setOnClickListener(this.cancelListener);
	}
}
