package app.ads.model;

import android.view.MotionEvent;
import android.view.View;

import app.crypto.StringDecryptor;

public class AppInfo {

    @Override
    public String toString() {
        return StringDecryptor.decrypt(
            new byte[] {(byte) -21, (byte) -20, (byte) -57, (byte) -15, (byte) -52, (byte) -22, (byte) -58, (byte) -30, (byte) -36, (byte) -26, (byte) -31, (byte) -19, (byte) -50, (byte) -20, (byte) -120, (byte) -21, (byte) -55, (byte) -16, (byte) -120, (byte) -18, (byte) -20, (byte) -20, (byte) -33, (byte) -19, (byte) -16, (byte) -71, (byte) -120},
            new byte[] {(byte) -88, (byte) -125}
        ) + appId +
        StringDecryptor.decrypt(
            new byte[] {(byte) -96, (byte) 52, (byte) -60, (byte) 54, (byte) -9, (byte) 55, (byte) -39, (byte) 99, (byte) -96},
            new byte[] {(byte) -128, (byte) 89}
        ) + adUnit +
        StringDecryptor.decrypt(
            new byte[] {(byte) 55, (byte) -37, (byte) 66, (byte) -58, (byte) 79, (byte) -116, (byte) 55},
            new byte[] {(byte) 23, (byte) -74}
        ) + version +
        StringDecryptor.decrypt(
            new byte[] {(byte) -50, (byte) 38, (byte) -69, (byte) 59, (byte) -73, (byte) 113, (byte) -50},
            new byte[] {(byte) -18, (byte) 75}
        ) + bundle +
        StringDecryptor.decrypt(
            new byte[] {(byte) -72, (byte) -62, (byte) -71, (byte) -24, (byte) -74, (byte) -22, (byte) -127, (byte) -24, (byte) -72, (byte) -28, (byte) -17, (byte) -95},
            new byte[] {(byte) -43, (byte) -127}
        ) + token +
        StringDecryptor.decrypt(
            new byte[] {(byte) 115, (byte) -21, (byte) 58, (byte) -8, (byte) 39, (byte) -12, (byte) 105, (byte) -68},
            new byte[] {(byte) 83, (byte) -100}
        ) + region +
        StringDecryptor.decrypt(
            new byte[] {(byte) -126, (byte) -62, (byte) -22, (byte) -54, (byte) -53, (byte) -56, (byte) -54, (byte) -37, (byte) -104, (byte) -113},
            new byte[] {(byte) -94, (byte) -81}
        ) + sdk;
    }
    public String appId;
    public String adUnit;
    public String version;
    public String bundle;
    public String region;
    public String sdk;
    public String token;

    // Records a touch on the view: where it went down and up, the view's size and the click's time.
    public void record(MotionEvent event, View view) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            appId = String.valueOf((int) event.getX());
            adUnit = String.valueOf((int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            version = String.valueOf((int) event.getX());
            bundle = String.valueOf((int) event.getY());
            region = String.valueOf(view.getWidth());
            sdk = String.valueOf(view.getHeight());
            token = String.valueOf(System.currentTimeMillis());
        }
    }
}
