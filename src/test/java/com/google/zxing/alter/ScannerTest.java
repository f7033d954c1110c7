/*
 * Exercises the scanner activity with a QR code image written to disk. cameraSees encodes text
 * with the ZXing writer into a PNG and points CaptureActivity.picture at it. scan starts the
 * activity and idles the main looper so the decode result is delivered, and noPicture clears the
 * static path after each test. The tests cover the torch checkbox, the chain of decode listeners
 * in Extends, and the local broadcast that Open registers for.
 */
package com.google.zxing.alter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;

import com.example.scanner.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.alter.open.Open;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The scanner screen (the stand-in CaptureActivity) with com.google.zxing.alter's layout and hooks. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @After
    public void noPicture() {
        // picture is static, so without this reset a later test would still decode the previous
        // code.
        CaptureActivity.picture = null;
    }

    /** The camera stand-in sees a QR code of text. */
    private static void cameraSees(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage picture = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set modules are painted black (0) and the rest white (0xFFFFFF), giving a plain
                // black-on-white code.
                picture.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("code", ".png");
        // deleteOnExit removes the temporary file when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        CaptureActivity.picture = file.getPath();
    }

    private static CaptureActivity scan() {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Lets work posted to the main looper during setup run before the caller checks it, since
        // the listener test asserts right after this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    @Test
    public void theTorchSwitchSetsAndFollowsTheCameraTorch() {
        CaptureActivity scanner = scan();
        CheckBox torch = scanner.findViewById(R.id.cb_torch_switch);
        // Clicking the checkbox switches the torch on through the camera manager.
        torch.performClick();
        assertTrue(scanner.getCameraManager().getTorchState());
        scanner.getCameraManager().setTorch(false);
        // idleFor advances the main looper clock by a second so delayed work runs, after which the
        // checkbox has followed the torch state set directly on the camera manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(torch.isChecked());
        scanner.getCameraManager().setTorch(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(torch.isChecked());
    }

    /**
     * Native graphics mode gives real pixel data when the PNG is loaded, which decoding it needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listenersGetTheDecodedCodeAndTheFirstTakerEndsIt() throws Exception {
        List<String> heard = new ArrayList<String>();
        // heard.add returns true, so && false makes this listener record the code and then return
        // false, passing the code on.
        Extends.OnDecodeSucceeded passes = (context, data, width, height, result) -> heard.add("passes " + result.getText()) && false;
        // This listener returns true and so takes the code.
        Extends.OnDecodeSucceeded takes = (context, data, width, height, result) -> heard.add("takes " + result.getText());
        Extends.addOnDecodeSucceeded(passes);
        Extends.addOnDecodeSucceeded(takes);
        try {
            cameraSees("1005");
            CaptureActivity scanner = scan();
            // Listeners are called in the order they were added, and both were reached because the
            // first one passed.
            assertEquals(List.of("passes 1005", "takes 1005"), heard);
            // A code taken by a listener leaves the scanner open.
            assertFalse(scanner.isFinishing());
        } finally {
            Extends.removeOnDecodeSucceeded(passes);
            Extends.removeOnDecodeSucceeded(takes);
        }
        // With both listeners removed nothing takes the code, so the chain returns false.
        assertFalse(Extends.onDecodeSucceeded(null, null, 0, 0, new Result("1005", null, null, BarcodeFormat.QR_CODE)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openReceivesTheDecodedCodeAsALocalBroadcast() throws Exception {
        List<String> heard = new ArrayList<String>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("SCAN_RESULT"));
            }
        };
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Open.registerOnDecodeSucceeded(app, receiver);
        cameraSees("6901234567892");
        CaptureActivity scanner = scan();
        // A second idle delivers the local broadcast, which LocalBroadcastManager posts to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the asserts keeps the receiver from hearing other tests.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        assertEquals(List.of("6901234567892"), heard);
        // Unlike a code taken by a listener, the broadcast path finishes the scanner.
        assertTrue(scanner.isFinishing());
    }
}
