package app.webview.support;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StreamUtils {
  private static final Pattern PROGRESS_PERCENT_PATTERN = Pattern.compile("((\\d{1,2})|(100))%");
  private static final Pattern PROGRESS_TIME_PATTERN = Pattern.compile("\\d{2}:\\d{2}:\\d{2}(.\\d{3})?");

  public static String readStream(InputStream is) throws IOException {
    StringBuilder builder = new StringBuilder();
    byte[] buffer = new byte[4096];
    int i;
    while ((i = is.read(buffer)) != -1) {
      builder.append(new String(buffer, 0, i));
    }
    is.close();
    return builder.toString();
  }
}
