package app.config;

import app.crypto.StringDecryptor;

import com.tornerel.tax.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class TextStreamReader {

    public static final String LOG_TAG = StringDecryptor.fog.decrypt(new byte[]{86, -80, 111, -85, 107, -115, 107, -84, 122, -65, 114, -117, 107, -73, 115}, new byte[]{31, -34});

    /**
     * readLine strips line terminators and lines are joined with no separator, so "a\nb" becomes
     * "ab". An empty stream gives "". Any Exception or Error, including a null charset, returns
     * null.
     */
    public static String readStream(InputStream inputStream, Charset charset) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, charset);
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String readLine = bufferedReader.readLine();
            while (true) {
                String str = readLine;
                if (str == null) {
                    break;
                }
                sb.append(str);
                readLine = bufferedReader.readLine();
            }
            return sb.toString();
        } catch (Exception | Error e) {
            LogUtil.e(LOG_TAG, e.toString());
            e.printStackTrace();
            return null;
        } finally {
            // Closing the reader also closes the caller's stream, on success and on failure.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
