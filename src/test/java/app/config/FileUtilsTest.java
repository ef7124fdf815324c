package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.tornerel.tax.SdkTestBase;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.webview.support.StreamUtils;

public class FileUtilsTest extends SdkTestBase {

    @Test
    public void filesAndStreamsKeepTheirTextWhole() throws Exception {
        File dir = app.getFilesDir();
        assertTrue(FileUtils.writeString("first line\nsecond line\n", dir, "lines", false));
        assertEquals("first line\nsecond line\n", FileUtils.readFile(new File(dir, "lines")));
        assertFalse(FileUtils.writeString("lost", new File(dir, "lines"), "inside-a-file", false));

        // a two-byte character across the 4096-byte read boundary
        String text = "a".repeat(4095) + "é" + "z";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        assertEquals(text, StreamUtils.readStream(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void imageCallbackHearsTheBitmapFromTheNetworkAndFromTheCache() throws Exception {
        final List<Bitmap> loaded = new ArrayList<Bitmap>();
        ImageLoader.BitmapCallback callback = new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                loaded.add(bitmap);
            }
        };
        String url = server.url() + "/media/icon.png";
        ImageLoader.displayWithCallback(null, url, callback);
        await("network bitmap", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded.size() == 1;
            }
        });
        assertNotNull(loaded.get(0));
        ImageLoader.displayWithCallback(null, url, callback);
        idleFor(0);
        assertEquals(2, loaded.size());
    }
}
