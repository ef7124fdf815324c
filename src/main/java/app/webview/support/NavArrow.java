package app.webview.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import app.config.AppUtils;

/**
 * The in-app browser's back and forward arrows, drawn in code; the UN ones are greyed (disabled).
 */
public enum NavArrow {
  LEFT_ARROW(true, Color.WHITE),
  UNLEFT_ARROW(true, Color.GRAY),
  RIGHT_ARROW(false, Color.WHITE),
  UNRIGHT_ARROW(false, Color.GRAY);

  public final boolean left;
  public final int color;

  NavArrow(boolean left, int color) {
    this.left = left;
    this.color = color;
  }

  public Drawable createDrawable(Context context) {
    // A triangle in a 10 x 10 box, pointing left or right
    Path path = new Path();
    path.moveTo(left ? 7 : 3, 1);
    path.lineTo(left ? 2 : 8, 5);
    path.lineTo(left ? 7 : 3, 9);
    path.close();
    ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 10, 10));
    drawable.getPaint().setColor(color);
    int size = AppUtils.dpToPx(context, 24);
    drawable.setIntrinsicWidth(size);
    drawable.setIntrinsicHeight(size);
    return drawable;
  }
}
