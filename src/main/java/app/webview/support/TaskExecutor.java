/*
 * Lazily builds one shared set of execution resources: a cached thread pool, a Handler bound to
 * the main looper, and six started HandlerThreads, of which only the first gets a stored Handler.
 * getInstance creates the object on its first call and returns that same object afterwards. All
 * fields are public.
 */
package app.webview.support;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

  public static TaskExecutor instance;

  public ExecutorService finiteTaskExecutor;
  public Handler mainHandler;
  public HandlerThread primaryThread;
  public HandlerThread secondaryThread;
  public HandlerThread tertiaryThread;
  public HandlerThread quaternaryThread;
  public HandlerThread quinaryThread;
  public HandlerThread senaryThread;
  public Handler primaryHandler;


  public TaskExecutor() {
    Executors.newSingleThreadExecutor();
    Executors.newSingleThreadExecutor();
    // Unbounded pool that creates threads on demand and reuses idle ones.
    finiteTaskExecutor = Executors.newCachedThreadPool();
    Executors.newFixedThreadPool(4);
    Executors.newFixedThreadPool(4);

    // Work posted here runs on the app's main (UI) thread.
    mainHandler = new Handler(Looper.getMainLooper());

    primaryThread = new HandlerThread("tp-thread-" + System.currentTimeMillis());
      // Each thread is started before getLooper, which needs a live thread to return its looper.
      primaryThread.start();
      primaryHandler = new Handler(primaryThread.getLooper());

      secondaryThread = new HandlerThread("tp-thread-" + System.currentTimeMillis());
      secondaryThread.start();
      new Handler(secondaryThread.getLooper());

      tertiaryThread = new HandlerThread("tp-thread-" + System.currentTimeMillis());
      tertiaryThread.start();
      new Handler(tertiaryThread.getLooper());

      quaternaryThread = new HandlerThread("tp-thread-" + System.currentTimeMillis());
      quaternaryThread.start();
      new Handler(quaternaryThread.getLooper());

      quinaryThread = new HandlerThread("tp-thread-" + System.currentTimeMillis());
      quinaryThread.start();
      new Handler(quinaryThread.getLooper());

      senaryThread = new HandlerThread("tp-thread-" + System.currentTimeMillis());
      senaryThread.start();
      new Handler(senaryThread.getLooper());
  }

  /**
   * Synchronized so that concurrent first calls construct only one TaskExecutor and its threads.
   */
  public static synchronized TaskExecutor getInstance() {
    if (instance == null) {
      instance = new TaskExecutor();
    }

    return instance;
  }
}
