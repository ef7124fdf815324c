/*
 * Reads a whole InputStream into a String by copying it in 4096-byte chunks, and closes the stream
 * even when a read throws.
 */
package app.webview.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StreamUtils {
  private static final Pattern PROGRESS_PERCENT_PATTERN = Pattern.compile("((\\d{1,2})|(100))%");
  private static final Pattern PROGRESS_TIME_PATTERN = Pattern.compile("\\d{2}:\\d{2}:\\d{2}(.\\d{3})?");

  public static String readStream(InputStream is) throws IOException {
    ByteArrayOutputStream builder = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int i;
    try {
      // Only the i bytes actually read are written, so a final partial chunk of 100 bytes copies
      // just 100; read returns -1 at end of stream.
      while ((i = is.read(buffer)) != -1) {
        builder.write(buffer, 0, i);
      }
    } finally {
      is.close();
    }
    // toString() with no argument decodes the bytes using the platform default charset.
    return builder.toString();
  }
}
