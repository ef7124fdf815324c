package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.crypto.StringDecryptor;
import app.device.info.CipherUtil;

import com.tornerel.tax.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ConfigLoader {

    public static final String assetName;
    public static final String keyFirst;
    public static final String keySecond;
    public static final String keyThird;
    public static final String keyFourth;
    public static final String keyFifth;
    public static final String keySixth;
    public static Context appContext;

    static {
        byte[] _scrambled = new byte[]{(byte) 141, 111, (byte) 128, 102, (byte) 135, 103};
        // Decrypted value is not used
        StringDecryptor.fog.decrypt(_scrambled, new byte[]{(byte) 238, 0});

        _scrambled = new byte[]{'y', 'w', 'r', '*', 'w', '7'};
        assetName = StringDecryptor.fog.decrypt(_scrambled, new byte[]{(byte) 24, (byte) 89});

        _scrambled = new byte[]{(byte) 132, 16, (byte) 186, 31, (byte) 128, 13};
        keyFirst = StringDecryptor.fog.decrypt(_scrambled, new byte[]{(byte) 229, 116});

        _scrambled = new byte[]{30, (byte) 179, 32, (byte) 161, 30, (byte) 162, 19, (byte) 178};
        keySecond = StringDecryptor.fog.decrypt(_scrambled, new byte[]{127, (byte) 215});

        _scrambled = new byte[]{(byte) 191, (byte) 215, (byte) 191, (byte) 207, (byte) 174, (byte) 254, (byte) 177, (byte) 196, (byte) 163};
        keyThird = StringDecryptor.fog.decrypt(_scrambled, new byte[]{(byte) 218, (byte) 161});

        _scrambled = new byte[]{(byte) 214, (byte) 168, (byte) 214, (byte) 176, (byte) 199, (byte) 129, (byte) 197, (byte) 191, (byte) 223, (byte) 171, (byte) 214};
        keyFourth = StringDecryptor.fog.decrypt(_scrambled, new byte[]{(byte) 179, (byte) 222});

        _scrambled = new byte[]{'%', (byte) 246, '5', (byte) 246, '\'', (byte) 251, '8', (byte) 242, '3', (byte) 200, '*', (byte) 242, '8'};
        keyFifth = StringDecryptor.fog.decrypt(_scrambled, new byte[]{'A', (byte) 151});

        _scrambled = new byte[]{(byte) 232, ':', (byte) 248, ':', (byte) 234, '7', (byte) 245, '>', (byte) 254, (byte) 4, (byte) 250, ':', (byte) 224, '.', (byte) 233};
        keySixth = StringDecryptor.fog.decrypt(_scrambled, new byte[]{(byte) 140, '['});
    }

    // Reads the Base64-encoded JSON asset and stores each non-empty value pair
    public static void loadConfig(Context context) {
        appContext = context;
        String jsonContent;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] _scrambled;
        byte[] encryptedKey;
        try {
            bis = new BufferedInputStream(context.getAssets().open(ConfigLoader.assetName));
            byte[] buffer = new byte[4096];

            int bytesRead;
            while ((bytesRead = bis.read(buffer)) > 0) {
                baos.write(buffer, 0, bytesRead);
            }
        } catch (Exception | Error e) {
            _scrambled = new byte[]{(byte) 185, (byte) 172, (byte) 181, (byte) 155, (byte) 147, (byte) 134, (byte) 128, (byte) 151, (byte) 153, (byte) 140, (byte) 158, (byte) 195, (byte) 202};
            encryptedKey = new byte[]{(byte) 240, (byte) 227};
            LogUtil.e("", StringDecryptor.fog.decrypt(_scrambled, encryptedKey) + e.getMessage());
        } finally {
            CipherUtil.closeQuietly(bis);
        }

        byte[] data = Base64.decode(baos.toString(), Base64.DEFAULT);

        _scrambled = new byte[]{'.', 'q', '9'};
        encryptedKey = new byte[]{'K', 3};
        String fallbackContent = StringDecryptor.fog.decrypt(_scrambled, encryptedKey);

        try {
            _scrambled = new byte[]{'z', '5', 'i', 'L', 23};
            encryptedKey = new byte[]{'/', 'a'};
            String encoding = StringDecryptor.fog.decrypt(_scrambled, encryptedKey);

            jsonContent = new String(data, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonContent = fallbackContent;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonContent);

            String valueFirst = jsonObject.optString(ConfigLoader.keyFirst, "");
            String valueSecond = jsonObject.optString(ConfigLoader.keySecond, "");

            String valueThird = jsonObject.optString(ConfigLoader.keyThird, "");
            String valueFourth = jsonObject.optString(ConfigLoader.keyFourth, "");

            String valueFifth = jsonObject.optString(ConfigLoader.keyFifth, "");
            String valueSixth = jsonObject.optString(ConfigLoader.keySixth, "");

            if (!TextUtils.isEmpty(valueFirst) && !TextUtils.isEmpty(valueSecond)) {
                _scrambled = new byte[]{-82, -97, -68, -91, -84, -108, -93, -107};
                encryptedKey = new byte[]{-59, -6};
                String fileName1 = StringDecryptor.fog.decrypt(_scrambled, encryptedKey);
                PrefsManager.getInstance().putStringInFile(context, fileName1, ConfigLoader.keyFirst, valueFirst);

                _scrambled = new byte[]{(byte) 203, 48, (byte) 217, 10, (byte) 201, 59, (byte) 198, 58};
                encryptedKey = new byte[]{(byte) 160, 85};
                String fileName2 = StringDecryptor.fog.decrypt(_scrambled, encryptedKey);
                PrefsManager.getInstance().putStringInFile(context, fileName2, ConfigLoader.keySecond, valueSecond);
            }

            if (!TextUtils.isEmpty(valueThird) && !TextUtils.isEmpty(valueFourth)) {
                _scrambled = new byte[]{(byte) 155, (byte) 146, (byte) 137, (byte) 168, (byte) 153, (byte) 153, (byte) 150, (byte) 152};
                encryptedKey = new byte[]{(byte) 240, (byte) 247};
                String fileName3 = StringDecryptor.fog.decrypt(_scrambled, encryptedKey);
                PrefsManager.getInstance().putStringInFile(context, fileName3, ConfigLoader.keyThird, valueThird);

                _scrambled = new byte[]{(byte) 195, 104, (byte) 209, 82, (byte) 193, 99, (byte) 206, 98};
                encryptedKey = new byte[]{(byte) 168, 13};
                String fileName4 = StringDecryptor.fog.decrypt(_scrambled, encryptedKey);
                PrefsManager.getInstance().putStringInFile(context, fileName4, ConfigLoader.keyFourth, valueFourth);
            }

            if (!TextUtils.isEmpty(valueFifth) && !TextUtils.isEmpty(valueSixth)) {
                _scrambled = new byte[]{12, (byte) 160, 30, (byte) 154, 14, (byte) 171, 1, (byte) 170};
                encryptedKey = new byte[]{103, (byte) 197};
                String fileName5 = StringDecryptor.fog.decrypt(_scrambled, encryptedKey);
                PrefsManager.getInstance().putStringInFile(context, fileName5, ConfigLoader.keyFifth, valueFifth);

                _scrambled = new byte[]{99, (byte) 156, 113, (byte) 166, 97, (byte) 151, 110, (byte) 150};
                encryptedKey = new byte[]{8, (byte) 249};
                String fileName6 = StringDecryptor.fog.decrypt(_scrambled, encryptedKey);
                PrefsManager.getInstance().putStringInFile(context, fileName6, ConfigLoader.keySixth, valueSixth);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFirstConfig() {
        return getConfig(appContext, ConfigLoader.keyFirst);
    }

    public static String getSecondConfig() {
        return getConfig(appContext, ConfigLoader.keySecond);
    }

    public static String getThirdConfig() {
        return getConfig(appContext, ConfigLoader.keyThird);
    }

    public static String getFourthConfig() {
        return getConfig(appContext, ConfigLoader.keyFourth);
    }

    public static String getConfig(Context context, String key) {
        byte[] _scrambled;String value;
        _scrambled = new byte[]{(byte) 201, 101, (byte) 219, 95, (byte) 203, 110, (byte) 196, 111};
        String dirName = StringDecryptor.fog.decrypt(_scrambled, new byte[]{(byte) 162, 0});
        value = PrefsManager.getInstance().getStringFromFile(context, dirName, key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        loadConfig(context);
        _scrambled = new byte[]{39, 'I', 53, 's', '%', 'B', '*', 'C'};
        dirName = StringDecryptor.fog.decrypt(_scrambled, new byte[]{'L', ','});
        value = PrefsManager.getInstance().getStringFromFile(context, dirName, key);

        return value;
    }

    public static byte[] hexToBytes(String hexString) {
        byte[] _scrambled;if (hexString == null) {
            return null;
        }

        if (hexString.length() % 2 == 0) {
            byte[] bytes = new byte[hexString.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                int index = i * 2;
                int high = hexCharToInt(hexString.charAt(index));
                int low = hexCharToInt(hexString.charAt(index + 1));
                bytes[i] = (byte) ((high << 4) | low);
            }
            return bytes;
        } else {
            _scrambled = new byte[]{(byte) 159, 0, (byte) 157, 2, (byte) 135, 13, (byte) 211, 8, (byte) 134, 22, (byte) 135, 'E', (byte) 145, 0, (byte) 211, 0, (byte) 133, 0, (byte) 157, 'D'};
            throw new IllegalArgumentException(StringDecryptor.fog.decrypt(_scrambled, new byte[]{(byte) 243, 'e'}));
        }
    }

    public static int hexCharToInt(char hexChar) {
        byte[] _scrambled;if (hexChar >= 'a' && hexChar <= 'f') return hexChar - 'a' + 10;
        if (hexChar >= 'A' && hexChar <= 'F') return hexChar - 'A' + 10;
        if (hexChar >= '0' && hexChar <= '9') return hexChar - '0';
        _scrambled = new byte[]{(byte) 175, ':', (byte) 177, ';', (byte) 226, '-', (byte) 167, 'o', (byte) 170, '*', (byte) 186, 'n'};
        throw new IllegalArgumentException(StringDecryptor.fog.decrypt(_scrambled, new byte[]{(byte) 194, 'O'}));
    }
}
