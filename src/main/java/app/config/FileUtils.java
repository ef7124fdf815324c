/*
 * File helpers that resolve a path, optionally create the file, and write or read its whole text
 * content. Failures, including Errors, are caught and reported as false or null instead of being
 * thrown. writeString calls resolveFile with create set to true, so the target file exists before
 * the output stream opens.
 */
package app.config;

import app.crypto.StringDecryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public final class FileUtils {
  static {
    StringDecryptor.decrypt(new byte[]{-125, 111, -87, 99, -112, 114, -84, 106}, new byte[]{-59, 6});
  }

  /**
   * A null dir resolves fileName against the working directory; a dir that is not a directory
   * leaves file null, so with create true the null reaches createFileIfAbsent, its exception is
   * caught, and the method returns null.
   */
  public static synchronized File resolveFile(File dir, String fileName, boolean create) {
    if (fileName == null)
      return null;
    File file = null;
    if (dir != null && dir.isDirectory()) {
      file = new File(dir, fileName);
    } else if (dir == null) {
      file = new File(fileName);
    }
    if (create && !createFileIfAbsent(file))
      return null;
    return file;
  }

  public static boolean createFileIfAbsent(File file) {
    boolean isFile = false;
    try {
      // An existing path counts as success even when it is a directory, since only exists() is
      // checked.
      if (file.exists())
        isFile = true;
      else
        isFile = file.createNewFile();
    } catch (Exception ex) {
    } catch (Error err) {
    }
    return isFile;
  }

  // Returns whether the text was written.
  public static boolean writeString(String text, File dir, String filename, boolean append) {
    // getBytes uses the platform default charset, the same one that InputStreamReader uses when
    // readFile reads the text back.
    byte[] bytes = text.getBytes();
    FileOutputStream out = null;
    boolean written = false;
    try {
      out = new FileOutputStream(resolveFile(dir, filename, true), append);
      out.write(bytes);
      out.flush();
      written = true;
    } catch (Exception exception) {
    } catch (Error error) {
    } finally {
      try {
        out.close();
      } catch (Exception exception) {
      } catch (Error error) {
      }
    }
    return written;
  }

  public static String readFile(File file) {
    String str = null;

    FileInputStream inputStream = null;
    BufferedReader reader = null;
    StringBuilder builder = new StringBuilder();
    try {
      inputStream = new FileInputStream(file);
      reader = new BufferedReader(new InputStreamReader(inputStream));
      char[] buffer = new char[4096];
      // Reads up to 4096 chars per call until read returns -1, so an empty file yields an empty
      // string rather than null.
      for (int n; (n = reader.read(buffer)) != -1; ) {
        builder.append(buffer, 0, n);
      }
      str = builder.toString();
    } catch (Exception exception) {
    } catch (Error error) {
    } finally {
      try {
        inputStream.close();
      } catch (Exception exception) {
      } catch (Error error) {
      }
      try {
        reader.close();
      } catch (Exception exception) {
      } catch (Error error) {
      }
    }
    // Stays null when opening or reading fails.
    return str;
  }
}
