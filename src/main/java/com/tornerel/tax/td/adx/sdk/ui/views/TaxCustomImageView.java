/*
 * A LinearLayout whose height always follows its width at 9:16. onMeasure takes the default width
 * from the parent's spec, derives the height from it, and passes both as exact specs to the normal
 * LinearLayout measure.
 */
package com.tornerel.tax.td.adx.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TaxCustomImageView extends LinearLayout {
    public TaxCustomImageView(Context context) {
        super(context);
    }

    public TaxCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaxCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives the spec's size for AT_MOST or EXACTLY and 0 for
        // UNSPECIFIED, which then also makes the height 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int expectWidth = getMeasuredWidth();

        // 设置一个高，根据宽按比例生成(9 : 16)
        int expectHeight = expectWidth * 9 / 16;

        // 重新得到高的measureSpec
        int expectHeightSpec = MeasureSpec.makeMeasureSpec(expectHeight, MeasureSpec.EXACTLY);

        // 重新得到宽的measureSpec
        int expectWidthSpec = MeasureSpec.makeMeasureSpec(expectWidth, MeasureSpec.EXACTLY);

        // 用原始的方法把宽和高传入（宽没变，高是新的）
        super.onMeasure(expectWidthSpec, expectHeightSpec);
    }
}
