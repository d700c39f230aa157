/*
 * Shows a title, a time and a message passed in as intent extras, with a close icon and the back
 * key both finishing the activity.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.BaseActivity;

/**
 *
 * 弹出的提示框
 *
 */
public class Login_Hint_Dialog extends BaseActivity {

	private TextView tv_datetime;
	private TextView tv_msg;
	private TextView tv_title;
	private ImageView iv_close;

	private void bindViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_datetime = (TextView) findViewById(R.id.tv_datetime);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		iv_close = (ImageView) findViewById(R.id.iv_close);
	}

	private void bindListeners() {
		iv_close.setOnClickListener(new HintCloseListener(this));
	}

	/**
	 * Back sets RESULT_CANCELED before finishing, while the close icon only finishes.
	 */
	@Override
	public void onBackPressed() {
		try {
			setResult(RESULT_CANCELED);
			finish();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// requestWindowFeature must come before setContentView; here it also runs before
			// super.onCreate.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_login_hint);

			bindViews();
			bindListeners();

			// The title is read from the extra named "tile", so senders must use that key.
			tv_title.setText(getIntent().getStringExtra("tile"));
			tv_datetime.setText(getIntent().getStringExtra("time"));
			tv_msg.setText(getIntent().getStringExtra("content"));
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

}
