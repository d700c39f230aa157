/*
 * Activity that shows one message's text, name, time and source from intent extras. Its close icon
 * finishes it, and its link icon is handled by LinkClickListener.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;

public class Login_ListView_MessageInfo_Dialog extends Activity {
	private TextView info;
	private TextView time;
	private TextView title;
	private TextView laiyuan;
	private ImageView close;
	private ImageView lianjie;

	private void bindViews() {
		title = (TextView) findViewById(R.id.title);
		info = (TextView) findViewById(R.id.info);
		time = (TextView) findViewById(R.id.time);
		laiyuan = (TextView) findViewById(R.id.laiyuan);
		lianjie = (ImageView) findViewById(R.id.lianjie);
		close = (ImageView) findViewById(R.id.close);
	}

	private void bindListeners() {
		close.setOnClickListener(new MessageCloseListener(this));
		lianjie.setOnClickListener(new LinkClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only setting the texts is guarded by the try; a failure in layout or binding propagates
		// out of onCreate.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_dialog);
		bindViews();
		bindListeners();

		try {
			// Extras map as follows: ItemText to the body, name to the title, time to the time
			// field and ItemTitle to the source field.
			info.setText(getIntent().getStringExtra("ItemText"));
			title.setText(getIntent().getStringExtra("name"));
			time.setText(getIntent().getStringExtra("time"));
			laiyuan.setText(getIntent().getStringExtra("ItemTitle"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
