/*
 * Draws a full white ring just inside its bounds, with the countdown number centred in white text.
 * onLayout builds the ring rectangle from the measured size and onDraw reads it, so layout must
 * run before drawing. setCountdownTime only stores the number and does not request a redraw.
 */
package com.tornerel.tax.td.adx.sdk.ui.views;

import app.config.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CountDownAnimView extends View {
    public Paint paint;
    public float strokeWidth;
    public int textSize;
    public RectF arcBounds;
    public int viewWidth, viewHeight;

    public int countdownTime;

    public Context context;

    public CountDownAnimView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CountDownAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CountDownAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        strokeWidth = 4f;
        textSize = AppUtils.dpToPx(context,13f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
    }

    public interface CountDownListener {

    }

    public void setAddCountDownListener(CountDownListener CountDownListener) {

    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Insets the rectangle by half the stroke so the centred stroke stays inside the view: a
        // 100x100 view gives bounds from 2,2 to 98,98.
        arcBounds = new RectF(strokeWidth / 2f + 0f, strokeWidth / 2f + 0f, viewWidth - strokeWidth / 2f, viewHeight - strokeWidth / 2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(context.getResources().getColor(android.R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Starting at -90 degrees (twelve o'clock) and sweeping -360 draws the whole circle
        // counter-clockwise.
        canvas.drawArc(arcBounds, -90, -360, false, paint);
        // A separate local Paint keeps the text settings apart from the stroke style set on the
        // field.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // The fraction term is always 0, so the text is countdownTime itself; for example, 5 shows
        // "5".
        String progressText = (countdownTime-(int)(0 / 360f * countdownTime))+"";
        paint.setTextSize(textSize);
        paint.setColor(context.getResources().getColor(android.R.color.white));
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Font metric top is negative and bottom is positive, so subtracting their sum from the
        // arc's top plus bottom and halving puts the glyph box's middle on the ring's centre line.
        int baseline = (int) ((arcBounds.bottom + arcBounds.top - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText(progressText, arcBounds.centerX(), baseline, paint);
    }
}
