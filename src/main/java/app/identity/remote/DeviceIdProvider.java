package app.identity.remote;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import app.config.AppUtils;
import app.crypto.StringDecryptor;

/**
 * 获取设备ID
 */
public class DeviceIdProvider {
    public static String deviceId;

    public static String getDeviceId(Context context) {
        String result = "";
        if (context == null) {
            result = "";
        } else if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
            try {
                deviceId = AppUtils.bindServiceInfo(context).name;
            } catch (Exception e) {
                byte[] bytes1 = new byte[]{0x22, 0x6d, 0x23, 0x7e, 0x23, 0x7f, 0x2e};
                byte[] bytes2 = new byte[]{0x56, 0xc};
                String tag = StringDecryptor.decrypt(bytes1, bytes2);
                byte[] bytes3 = new byte[]{(byte) 0xb4, 0x52, (byte) 0xa7, 0x17, (byte) 0xb2, 0x53, (byte) 0xa5, 0x52, (byte) 0xa1, 0x43, (byte) 0xba, 0x44, (byte) 0xba, 0x59,
                        (byte) 0xb4, 0x17, (byte) 0xba, 0x53, (byte) 0xf3, 0x52, (byte) 0xa1, 0x45, (byte) 0xbc, 0x45, (byte) 0xf3, 0xd, (byte) 0xf3};
                byte[] bytes4 = new byte[]{(byte) 0xd3, 0x37};
                LogUtil.e(tag, new StringBuilder().append(StringDecryptor.decrypt(bytes3, bytes4)).append(e).toString(), e);
                deviceId = "";
            }
            result = deviceId;
        } else {
            result = deviceId;
        }
        byte[] bytes1 = new byte[]{0x7e, 0x44, 0x7f, 0x57, 0x7f, 0x56, 0x72, 0x8, 0x78, 0x40, 0x66, 0x40, 0x6b, 0x56, 0x6f};
        byte[] bytes2 = new byte[]{0xa, 0x25};
        String tag = StringDecryptor.decrypt(bytes1, bytes2);
        byte[] bytes3 = new byte[]{(byte) 0x90, 0x2e, (byte) 0x9e, 0x2b, (byte) 0xd7, 0x75, (byte) 0xd7};
        byte[] bytes4 = new byte[]{(byte) 0xf7, 0x4f};
        LogUtil.iv(tag, new StringBuilder().append(StringDecryptor.decrypt(bytes3, bytes4)).append(result).toString());
        return result;
    }
}
