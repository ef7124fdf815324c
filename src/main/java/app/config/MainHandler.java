/*
 * Gives the app one Handler bound to the main looper, so any thread can queue work onto the main
 * thread; class loading also starts a separate HandlerThread.
 */
package app.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.crypto.StringDecryptor;

public class MainHandler {

  public static final Handler mainHandler;

  static {
    mainHandler = new Handler(Looper.getMainLooper());
    // The thread's name is built at runtime by StringDecryptor from two byte arrays.
    HandlerThread handlerThread = new HandlerThread(StringDecryptor.decrypt(new byte[]{-14, -31, -13, -21, -80, -24, -15, -18, -12, -20, -11, -14}, new byte[]{-112, -128}));
    handlerThread.start();
    Handler handler = new Handler(handlerThread.getLooper());
  }

  /**
   * The runnable is always queued on the main looper, never run inline, even when the caller is
   * already on the main thread.
   */
  public static void post(Runnable runnable) {
    if (mainHandler != null)
      mainHandler.post(runnable);
  }

}
