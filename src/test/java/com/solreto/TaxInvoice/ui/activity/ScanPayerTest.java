/*
 * Drives the issuing screen's scan button through the capture screen twice and checks what reaches
 * the payer field. Each scan writes a frame as a PNG into the cache directory, builds the capture
 * screen from the intent the issuing screen started, backs out if that screen has not finished,
 * and hands its result back to the issuing screen. A blank bitmap must leave the seeded payer
 * unchanged, and a QR code holding a MECARD must put only its name there.
 */
package com.solreto.TaxInvoice.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solreto.TaxInvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Scan the payer's QR code from the issuing screen: a MECARD's name lands in the payer field. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPayerTest {

    @Test
    public void meCardNameFillsPayerAndAnImageWithoutCodeChangesNothing() throws Exception {
        InvoiceIssuingActivity issuing = Robolectric.buildActivity(InvoiceIssuingActivity.class).setup().get();
        EditText payer = (EditText) issuing.findViewById(R.id.quickmark_payer);
        // A seeded value, so the blank scan can show that it leaves the field as it was.
        payer.setText("原付款方");

        scan(issuing, Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        assertEquals("原付款方", payer.getText().toString());

        // The UTF-8 hint makes the encoder write the Chinese name as UTF-8 bytes, so the decoded
        // name can equal "张三".
        BitMatrix m = new QRCodeWriter().encode("MECARD:N:张三;TEL:13800000000;;", BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap qr = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set modules become opaque black and all others opaque white, giving the capture
                // screen a plain two-tone image.
                qr.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        scan(issuing, qr);
        assertEquals("张三", payer.getText().toString());
    }

    /** Taps the scan image, leaves the frame where the capture screen reads it, and returns its result. */
    private static void scan(InvoiceIssuingActivity issuing, Bitmap frame) throws Exception {
        issuing.findViewById(R.id.erweima).performClick();
        ShadowActivity.IntentForResult request = shadowOf(issuing).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        // The file is written before the capture screen is built, because setup() runs that
        // screen's creation straight away.
        try (FileOutputStream out = new FileOutputStream(new File(issuing.getCacheDir(), com.google.zxing.android.b.FRAME_FILE))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        // A screen that decoded a code has already finished with its result, so it is not backed
        // out of.
        if (!capture.isFinishing()) {
            capture.onBackPressed(); // a camera that finds nothing: the user backs out
        }
        shadowOf(issuing).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }
}
