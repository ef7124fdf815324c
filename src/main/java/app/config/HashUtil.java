package app.config;

import com.tornerel.tax.log.LogUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import app.crypto.StringDecryptor;
import app.webview.support.StreamUtils;

public class HashUtil {
    static {
        new AtomicLong(1L);
    }

    //the hash string of data
    public static String digestHex(byte[] data) {
        //the hash
        StringBuilder sb = new StringBuilder();
        try {
            byte[] bytes1 = new byte[]{0x76, (byte) 0xf0, 0x64, (byte) 0x95, 0x14};
            byte[] bytes2 = new byte[]{0x25, (byte) 0xb8};
            String algorithm = StringDecryptor.decrypt(bytes1, bytes2);

            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data, 0, data.length);

            byte[] hashBytes = messageDigest.digest();

            byte[] bytes3 = new byte[]{0x69, 0x5e, 0x7e, 0x36};
            byte[] bytes4 = new byte[]{0x4c, 0x6e};
            String hexFormat = StringDecryptor.decrypt(bytes3, bytes4);
            for (byte b : hashBytes) {
                sb.append(String.format(hexFormat, b));
            }
            return sb.toString().toLowerCase(Locale.US);
        } catch (Exception ignore) {
            return "";
        }
    }

    public static String readStream(InputStream is) {
        try {
            return StreamUtils.readStream(is);
        } catch (Exception e) {
            byte[] bytes1 = new byte[]{
                    (byte) 0xd6, (byte) 0xe5, (byte) 0xd7, (byte) 0xf6, (byte) 0xd7, (byte) 0xf7, (byte) 0xda};
            byte[] bytes2 = new byte[]{(byte) 0xa2, (byte) 0x84};
            String tag = StringDecryptor.decrypt(bytes1, bytes2);
            byte[] bytes3 = new byte[]{
                    (byte) 0xcc, (byte) 0xe1, (byte) 0xdb, (byte) 0xfc, (byte) 0xdb, (byte) 0xb3, (byte) 0x93, (byte) 0xb3};
            byte[] bytes4 = new byte[]{(byte) 0xa9, (byte) 0x93};
            LogUtil.e(tag, new StringBuilder().append(StringDecryptor.decrypt(bytes3, bytes4)).append(e).toString());
            return null;
        }
    }

    //the content of path
    public static String readFile(String path) {
        String script = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            script = readStream(fis);
        } catch (Exception ignore) {
        }
        return script;
    }
}
