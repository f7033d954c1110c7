package com.google.zxing.client.android.camera;

/**
 * Stand-in for the ZXing Android client's camera manager (not on Maven Central; there is no camera
 * here): keeps the torch state.
 */
public class CameraManager {
    private boolean torch;

    public void setTorch(boolean on) {
        torch = on;
    }

    public boolean getTorchState() {
        return torch;
    }
}
