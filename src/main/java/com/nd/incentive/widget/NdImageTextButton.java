/*
 * A LinearLayout that inflates an icon child and a text child into itself and shows one of them at
 * a time. Each setter makes the whole button visible, fills one child and sets the other to GONE,
 * so the last call decides what is shown.
 */
package com.nd.incentive.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.incentivewall.internal.IdRes;
import com.nd.commplatform.incentivewall.internal.LayoutIds;

public class NdImageTextButton extends LinearLayout
{
    private ImageView iconView;

    private TextView textView;

    public NdImageTextButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // With attachToRoot true the inflated children go inside this layout and the returned view
        // is this layout itself, so the findViewById calls search those children.
        View view = LayoutInflater.from(context).inflate(LayoutIds.ndIncentiveImageButton, this, true);
        iconView = (ImageView) view.findViewById(IdRes.ndIncentiveTitleBtnIv);
        textView = (TextView) view.findViewById(IdRes.ndIncentiveTitleBtnTv);
    }

    public final void setIconResource(int resId)
    {
        setVisibility(VISIBLE);

        iconView.setImageDrawable(getContext().getResources().getDrawable(resId));
        iconView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
    }

    public final void setIconDrawable(Drawable drawable)
    {
        setVisibility(VISIBLE);

        iconView.setImageDrawable(drawable);
        iconView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
    }

    public final void showText(String text)
    {
        setVisibility(VISIBLE);

        textView.setText(text);
        textView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
    }
}
