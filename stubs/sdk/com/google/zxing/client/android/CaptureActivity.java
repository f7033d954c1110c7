package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.example.scanner.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.alter.CaptureActivityLayout;
import com.google.zxing.alter.Extends;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Stand-in for the ZXing Android client's scanner screen (not on Maven Central; there is no camera
 * here), a device stand-in: its screen holds the scanner layout, and instead of camera frames it
 * decodes, with zxing core, the picture file that {@link #picture} names (tests set it; the start
 * takes -Dscanner.picture). A decoded code goes to Extends.onDecodeSucceeded; unless a listener
 * there consumes it, it is sent as the local broadcast action_onDecodeSucceeded (extra
 * "SCAN_RESULT") and returned as the activity result (RESULT_OK, extras "SCAN_RESULT",
 * "SCAN_RESULT_FORMAT"). With no picture, or none that decodes, the screen stays open.
 */
public class CaptureActivity extends Activity {
    /** Path of the picture that the "camera" sees. */
    public static String picture = System.getProperty("scanner.picture");
    private final CameraManager cameraManager = new CameraManager();

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CaptureActivityLayout(this, null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        });
    }

    private void scan() {
        Bitmap frame = null;
        try (InputStream in = new FileInputStream(picture)) {
            frame = BitmapFactory.decodeStream(in);
        } catch (Exception none) {
        }
        if (frame == null || isFinishing()) {
            return;
        }
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception notFound) {
            return;
        }
        if (Extends.onDecodeSucceeded(this, source.getMatrix(), w, h, result)) {
            return;
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(getString(R.string.action_onDecodeSucceeded)).putExtra("SCAN_RESULT", result.getText()));
        setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText())
                .putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString()));
        finish();
    }
}
