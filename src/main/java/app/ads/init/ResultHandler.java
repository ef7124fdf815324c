package app.ads.init;

import app.crypto.StringDecryptor;
import app.net.request.RequestSender;
import app.device.info.CipherUtil;
import app.net.stats.StatsReporter;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.io.FileOutputStream;

public class ResultHandler implements RequestSender.ResultCallback {

    public final Context context;
    public final StatsReporter callback;

    public ResultHandler(Context context, StatsReporter callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String message, String data) {
        if (code == 0) {
            if (TextUtils.isEmpty(data)) {
                LogUtil.iv(
                    StringDecryptor.decrypt(
                        new byte[] {(byte) -31, (byte) -106, (byte) -32, (byte) -123, (byte) -32, (byte) -124, (byte) -19},
                        new byte[] {(byte) -107, (byte) -9}
                    ),
                    StringDecryptor.decrypt(
                        new byte[] {(byte) -125, (byte) 121, (byte) -122, (byte) 125, (byte) -48, (byte) 123, (byte) -97, (byte) 118, (byte) -106, (byte) 113, (byte) -105, (byte) 56, (byte) -107, (byte) 106, (byte) -126, (byte) 119, (byte) -126, (byte) 56, (byte) -54, (byte) 56, (byte) -111, (byte) 124, (byte) -48, (byte) 123, (byte) -97, (byte) 118, (byte) -106, (byte) 113, (byte) -105, (byte) 56, (byte) -103, (byte) 107, (byte) -48, (byte) 125, (byte) -99, (byte) 104, (byte) -124, (byte) 97},
                        new byte[] {(byte) -16, (byte) 24}
                    )
                );
            } else if (TorneRelAds.getContext() == null) {
                LogUtil.iv(
                    StringDecryptor.decrypt(
                        new byte[] {(byte) 113, (byte) -24, (byte) 112, (byte) -5, (byte) 112, (byte) -6, (byte) 125},
                        new byte[] {(byte) 5, (byte) -119}
                    ),
                    StringDecryptor.decrypt(
                        new byte[] {(byte) 110, (byte) -53, (byte) 107, (byte) -49, (byte) 61, (byte) -55, (byte) 114, (byte) -60, (byte) 123, (byte) -61, (byte) 122, (byte) -118, (byte) 120, (byte) -40, (byte) 111, (byte) -59, (byte) 111, (byte) -118, (byte) 39, (byte) -118, (byte) 126, (byte) -59, (byte) 115, (byte) -34, (byte) 120, (byte) -46, (byte) 105, (byte) -118, (byte) 116, (byte) -39, (byte) 61, (byte) -60, (byte) 104, (byte) -58, (byte) 113},
                        new byte[] {(byte) 29, (byte) -86}
                    )
                );
            } else {
                String configFilePath = RemoteConfig.getConfigFilePath();
                if (TextUtils.isEmpty(configFilePath)) {
                    LogUtil.iv(
                        StringDecryptor.decrypt(
                            new byte[] {(byte) -55, (byte) -76, (byte) -56, (byte) -89, (byte) -56, (byte) -90, (byte) -59},
                            new byte[] {(byte) -67, (byte) -43}
                        ),
                        StringDecryptor.decrypt(
                            new byte[] {(byte) -115, (byte) -22, (byte) -120, (byte) -18, (byte) -34, (byte) -24, (byte) -111, (byte) -27, (byte) -104, (byte) -30, (byte) -103, (byte) -85, (byte) -101, (byte) -7, (byte) -116, (byte) -28, (byte) -116, (byte) -85, (byte) -60, (byte) -85, (byte) -112, (byte) -22, (byte) -118, (byte) -29, (byte) -86, (byte) -22, (byte) -122, (byte) -51, (byte) -105, (byte) -25, (byte) -101, (byte) -37, (byte) -97, (byte) -1, (byte) -106, (byte) -85, (byte) -105, (byte) -8, (byte) -34, (byte) -27, (byte) -117, (byte) -25, (byte) -110},
                            new byte[] {(byte) -2, (byte) -117}
                        )
                    );
                } else {
                    // Encrypt the response and write it to the file path
                    try {
                        String key = RemoteConfig.configKey;

                        String encryptedResponseAsString = null;
                        try {
                            encryptedResponseAsString = CipherUtil.encode(CipherUtil.encrypt(CipherUtil.derive(key.getBytes()), data.getBytes()));
                        } catch (Exception e) {
                            // left null; the write below then fails and is logged
                        }

                        try (FileOutputStream fos = new FileOutputStream(configFilePath)) {
                            fos.write(encryptedResponseAsString.getBytes());
                        }

                        RemoteConfig.loadConfig(true);
                        LogUtil.iv(
                            StringDecryptor.decrypt(
                                new byte[] {(byte) -73, (byte) -94, (byte) -74, (byte) -79, (byte) -74, (byte) -80, (byte) -69},
                                new byte[] {(byte) -61, (byte) -61}
                            ),
                            StringDecryptor.decrypt(
                                new byte[] {(byte) 17, (byte) 123, (byte) 0, (byte) 106, (byte) 16, (byte) 110, (byte) 68, (byte) 106, (byte) 0, (byte) 43, (byte) 7, (byte) 100, (byte) 10, (byte) 109, (byte) 13, (byte) 108, (byte) 68, (byte) 120, (byte) 17, (byte) 104, (byte) 7, (byte) 110, (byte) 23, (byte) 120},
                                new byte[] {(byte) 100, (byte) 11}
                            )
                        );
                    } catch (Exception e) {
                        LogUtil.iv(
                            StringDecryptor.decrypt(
                                new byte[] {(byte) -114, (byte) -79, (byte) -113, (byte) -94, (byte) -113, (byte) -93, (byte) -126},
                                new byte[] {(byte) -6, (byte) -48}
                            ),
                            StringDecryptor.decrypt(
                                new byte[] {(byte) -87, (byte) -94, (byte) -84, (byte) -90, (byte) -6, (byte) -96, (byte) -75, (byte) -83, (byte) -68, (byte) -86, (byte) -67, (byte) -29, (byte) -65, (byte) -79, (byte) -88, (byte) -84, (byte) -88, (byte) -29, (byte) -32, (byte) -29},
                                new byte[] {(byte) -38, (byte) -61}
                            ) + e
                        );
                    }
                }
            }

            RemoteConfig.initSdk(context, callback);
            RemoteConfig.reportPendingEvents(context);
        }
    }
}
