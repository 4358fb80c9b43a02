/*
 * A TextView that sets its own text size close to the largest value, between 2 and 100 pixels, at
 * which the current text fits inside the view's padded box. It recomputes this on measure, on size
 * change and on text change. A separate Paint is used for the trial measurements, so the view's
 * own paint changes only through the final setTextSize.
 */
package com.nd.incentive.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应字体大小的TextView。
 * 
 */
public class NdFontFitTextView extends TextView
{
    private Paint paint;

    public NdFontFitTextView(Context context)
    {
        super(context);
        initPaint();
    }

    public NdFontFitTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.set(getPaint());
    }

    /**
     * Runs a binary search between 2 and 100 pixels, where a size fits only when both text width
     * and height are strictly below the available space. The gap of 98 falls under 0.5 after 8
     * halvings, so 8 sizes are measured. low only ever moves to sizes that fit, so if none fit the
     * result stays 2. Height is measured from top to descent.
     */
    private void fitTextSize(String text, int width, int height)
    {

        // Before layout the width and height are 0, so text changes made during construction end
        // here, before paint is used.
        if (width <= 0 || height <= 0)
        {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 0);
            return;
        }

        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingTop() - getPaddingBottom();

        FontMetrics fontMetrics;
        float textWidth, textHeight;

        float low = 2, high = 100;

        // The paint is copied again on each call so that any typeface or paint changes since
        // construction are included in the measurements.
        paint.set(getPaint());

        // 二分查找能放下文字的最大字号
        while (high - low > 0.5f)
        {
            float textSize = (high + low) / 2;
            paint.setTextSize(textSize);

            textWidth = paint.measureText(text);
            fontMetrics = paint.getFontMetrics();
            textHeight = fontMetrics.descent - fontMetrics.top;

            if (textWidth >= availableWidth || textHeight >= availableHeight)
            {
                high = textSize;
            }
            else
                low = textSize;

        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, low);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fitTextSize(getText().toString(), getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        fitTextSize(getText().toString(), w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after)
    {
        fitTextSize(getText().toString(), getWidth(), getHeight());
    }

}
