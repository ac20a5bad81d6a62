// Stand-in for IndicatorView (com.zhpan.indicator, viewpager indicator), not served: a row of
// dots, one per page of the bound ViewPager2, the current one in the checked colour.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.DKGRAY;
    private float sliderWidth = 12f;
    private float sliderHeight = 12f;
    private float gap = 8f;
    private int pageSize;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderColor(int normal, int checked) {
        normalColor = normal;
        checkedColor = checked;
        invalidate();
    }

    public void setSliderWidth(float width) {
        sliderWidth = width;
    }

    public void setSliderHeight(float height) {
        sliderHeight = height;
    }

    /** Slide animation mode; the dots here only jump. */
    public void setSlideMode(int mode) {
    }

    /** Dot shape style; the dots here are always circles. */
    public void setIndicatorStyle(int style) {
    }

    public void setIndicatorGap(float indicatorGap) {
        gap = indicatorGap;
    }

    public void setCurrentPosition(int position) {
        current = position;
        invalidate();
    }

    public void setupWithViewPager(ViewPager2 pager) {
        pageSize = pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
        current = pager.getCurrentItem();
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPosition(position);
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (pageSize * sliderWidth + Math.max(0, pageSize - 1) * gap);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((int) sliderHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(sliderWidth, sliderHeight) / 2f;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawCircle(i * (sliderWidth + gap) + sliderWidth / 2f, sliderHeight / 2f, r, paint);
        }
    }
}
