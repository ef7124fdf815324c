/*
 * Detaches a view from its current parent and does nothing when the view has no parent.
 */
package app.webview.support;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
  private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);

  public static void removeFromParent(View view) {
    ViewParent viewParent = view.getParent();
    if (viewParent == null) {
      return;
    }

    // Only ViewGroup parents get removeView here; a parent of any other type leaves the view
    // attached.
    if (viewParent instanceof ViewGroup) {
      ((ViewGroup) viewParent).removeView(view);
    }
  }
}
