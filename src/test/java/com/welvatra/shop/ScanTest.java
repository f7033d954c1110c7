/*
 * Checks the home tab's scan flow from end to end with a real QR image. The test encodes a URL
 * into a QR bit matrix, draws it into a bitmap, saves it as a PNG and points the static
 * CaptureActivity.picture at that file. It then starts the scanner with the intent MainActivity
 * launched for result and lets it decode. Finally it hands the scanner's result back to
 * MainActivity and checks the dialog that shows the decoded text.
 */
package com.welvatra.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.shopwanpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's scan button opens the scanner stand-in; the decoded text comes back to MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @Test
    public void scanButtonOpensTheScannerAndShowsTheDecodedText() throws Exception {
        // the picture the scanner's "camera" sees: a QR code
        BitMatrix code = new QRCodeWriter().encode("http://shop.example/goods?id=1001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Copies each module of the matrix to one pixel, black where get(x, y) is set and white
        // elsewhere, so the 200×200 image matches the code exactly.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path must be set before the scanner is built, because the scanner reads the static
        // field.
        CaptureActivity.picture = file.getPath();

        ShopRun.backend();
        MainActivity main = ShopRun.startMain();
        ShopRun.click(main.findViewById(R.id.activity_home_scaner));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // MainActivity starts the scanner with request code 1, which it must also use to recognise
        // the result.
        assertEquals(1, scan.requestCode);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        ShopRun.idle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Robolectric does not deliver the result by itself, so the scanner's intent is passed
        // back to MainActivity, which then shows the alert.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("扫描结果", shadowOf(dialog).getTitle().toString());
        assertEquals("http://shop.example/goods?id=1001", shadowOf(dialog).getMessage().toString());
    }
}
