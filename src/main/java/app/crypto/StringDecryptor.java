package app.crypto;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringDecryptor {
    public static final StringFogImpl fog = new StringFogImpl();

    public static String decrypt(byte[] data, byte[] key) {
        return fog.decrypt(data, key);
    }
}
