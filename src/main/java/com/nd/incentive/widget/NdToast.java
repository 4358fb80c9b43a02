/*
 * A frame layout that shows a number as a row of digit images. showNumber splits the value into
 * decimal digits and adds one ImageView per digit to the inflated container, using each digit as
 * an index into digitIcons.
 */
package com.nd.incentive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.commplatform.incentivewall.internal.DrawableIds;
import com.nd.commplatform.incentivewall.internal.IdRes;
import com.nd.commplatform.incentivewall.internal.LayoutIds;

import java.util.Stack;

public class NdToast extends FrameLayout
{
    
    private LinearLayout container;
    
    /**
     * Indexed by digit value, so position 0 holds the image for 0 and position 9 the image for 9.
     */
    private int[] digitIcons = {
            DrawableIds.ndIncentiveToastDigit0,
            DrawableIds.ndIncentiveToastDigit1,
            DrawableIds.ndIncentiveToastDigit2,
            DrawableIds.ndIncentiveToastDigit3,
            DrawableIds.ndIncentiveToastDigit4,
            DrawableIds.ndIncentiveToastDigit5,
            DrawableIds.ndIncentiveToastDigit6,
            DrawableIds.ndIncentiveToastDigit7,
            DrawableIds.ndIncentiveToastDigit8,
            DrawableIds.ndIncentiveToastDigit9
    };

    public NdToast(Context context)
    {
        super(context);
        initView();
    }

    public NdToast(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public NdToast(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        View view = View.inflate(getContext(), LayoutIds.ndIncentiveToast, null);
        addView(view);
        
        container = (LinearLayout) view.findViewById(IdRes.ndToastValue);
    }
    
    /**
     * Pushes digits least significant first and pops them most significant first, so the images
     * are added in reading order: 305 pushes 5, 0, 3 and adds 3, 0, 5. The do-while loop makes 0
     * show a single zero image. The sign is dropped, images are appended without clearing the
     * container, and the method returns this so calls can be chained.
     */
    public NdToast showNumber(int number) {
        int digit = Math.abs(number);
        Stack<Integer> stack = new Stack<Integer>();
        do {
            stack.push(digit % 10);
            digit = digit / 10;
        } while (digit > 0);
        do {
            int d = stack.pop();
            ImageView view = new ImageView(getContext());
            view.setImageResource(digitIcons[d]);
            container.addView(view);
        } while (stack.size() > 0);
        return this;
    }

}
