/*
 * Stand-in for the camera-driven barcode capture activity that CaptureActivity extends
 * (com.google.zxing.android.b, served by no registry). Instead of camera preview frames it takes
 * one frame from an image file - the path given in the intent extra EXTRA_FRAME_PATH, else the
 * file FRAME_FILE in the app's cache directory - decodes it with zxing core and hands the result
 * to b(Result, Bitmap) on the main thread, as the camera decode loop would. An image with no
 * code gives no callback: the scanner keeps waiting, as a camera scanner would.
 */
package com.google.zxing.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class b extends Activity {
    public static final String EXTRA_FRAME_PATH = "frame_path";
    public static final String FRAME_FILE = "capture_frame.png";

    /** Sets the screen's layout; the real one also sets up the camera preview in it. */
    protected void a(int layoutResId) {
        setContentView(layoutResId);
    }

    /** Called with each decoded code. */
    protected void b(Result rawResult, Bitmap barcode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        String path = getIntent().getStringExtra(EXTRA_FRAME_PATH);
        File frame = path != null ? new File(path) : new File(getCacheDir(), FRAME_FILE);
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(frame)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return; // no frame yet
        }
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return; // no code in this frame
        }
        b(result, bitmap);
    }
}
