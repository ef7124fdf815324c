package ipc.binder;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.StringDecryptor;
import app.config.AppUtils;

public class IdentityCache {

    public static String cachedId;

    public static final String PLACEHOLDER_ID = StringDecryptor.fog.decrypt(new byte[]{-43, -123, -43, -123, -43, -123, -43, -123, -56, -123, -43, -123, -43, -104, -43, -123, -43, -123, -56, -123, -43, -123, -43, -104, -43, -123, -43, -123, -43, -123, -43, -123, -43, -123, -43, -123}, new byte[]{-27, -75});

    public static void prefetch(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadId(context);
            }
        }).start();
    }

    public static String loadId(Context context) {
        if (context == null) {
            return PLACEHOLDER_ID.equals(cachedId) ? "" : cachedId;
        }

        if (TextUtils.isEmpty(cachedId)) {
            cachedId = PLACEHOLDER_ID;
            try {
                cachedId = AppUtils.bindServiceInfo(context).name;
            } catch (Exception | Error ignored) {
                cachedId = PLACEHOLDER_ID;
            }
            return cachedId;
        }

        return PLACEHOLDER_ID.equals(cachedId) ? "" : cachedId;
    }
}
