/*
 * Holds a timer's listener, start time, elapsed time and state, which starts as PAUSED; every
 * field is public.
 */
package app.webview.support;

import androidx.annotation.VisibleForTesting;

public class PausableTimer {

  public final TimerListener listener;
  /**
   * Volatile, so a write to the state on one thread is seen by reads on other threads.
   */
  public volatile TimerState state;
  public long startedAt;
  public long elapsedTime;

  @VisibleForTesting
  public PausableTimer(TimerListener listener) {
    this.listener = listener;
    state = TimerState.PAUSED;
  }

  public enum TimerState {
    STARTED,
    PAUSED
  }

  public interface TimerListener {
  }

  public static class DefaultListener implements TimerListener {
  }
}
