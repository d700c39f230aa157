/*
 * Barcode scanning screen built on a ZXing capture activity. onCreate supplies the layout, a torch
 * button and an HTML hint text, and the overridden callback b returns the decoded text to the
 * caller in the "result" extra with RESULT_OK. The activity then finishes.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

public class CaptureActivity extends com.google.zxing.android.b {

    @Override
    protected void b(com.google.zxing.Result rawResult, Bitmap barcode) {
        try {
            String result = rawResult.getText();
            // An empty decode only shows a toast; the activity still finishes, without a RESULT_OK
            // result.
            if (result.equals("")) {
                Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            } else {
                // The caller reads the text from the "result" extra; the class named in the Intent
                // does not start anything here.
                setResult(Activity.RESULT_OK, new Intent(this, InvoiceIssuingActivity.class)
                		.putExtra("result", result));
            }
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        try {
            super.onCreate(icicle);
            a(R.layout.activity_capture);

            lightButton = (Button) findViewById(R.id.btn_light_control);
            lightButton.setOnClickListener(new CaptureTorchClickListener(this));

            TextView textView = (TextView) this.findViewById(R.id.toast);
            // The hint string is treated as HTML, so markup in capture_content is rendered rather
            // than shown as text.
            textView.setText(Html.fromHtml(this.getString(R.string.capture_content)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Torch state, off until changed.
     */
    protected boolean lightOn = false;
    protected Button lightButton;
}
