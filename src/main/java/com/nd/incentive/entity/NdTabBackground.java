/*
 * Holds the normal and selected background images of a tab bar, which are fetched by URL through
 * ImageLoader, and turns them into a StateListDrawable once both requests have reported back.
 * getDrawable(Context, listener) starts the loads. onWebImageReady stores each returned bitmap and
 * clears its URL, and on the last callback it builds the drawable and hands it to the listener.
 * Later calls to getDrawable reuse the cached drawable. getVisibleHeight measures the loaded
 * bitmaps, so it can only give a positive result after at least one image has arrived.
 */
package com.nd.incentive.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.nd.commplatform.incentivewall.internal.ImageLoader;
import com.nd.commplatform.incentivewall.internal.OnWebImageReadyListener;

public class NdTabBackground implements OnWebImageReadyListener
{
    /**
     * Receives either the built drawable or null when neither image could be loaded.
     */
    public static interface OnIconLoadListener {
        public void onIconLoad(NdTabBackground background, Drawable icon);
    }

    /**
     * Pending URL of the normal image. It is set to null once its load reports back, and
     * onWebImageReady uses that to tell which loads are still outstanding.
     */
    private String imgUrl;

    private String selImgUrl;

    private Bitmap  normalBitmap;

    private Bitmap  selectedBitmap;
    
    /**
     * Cached result of createDrawable. While it is null, getDrawable starts loads instead of
     * answering at once.
     */
    private StateListDrawable drawable;
    
    /**
     * Visible height in pixels. -1 means not computed yet, and only values above 0 are reused.
     */
    private int visibleHeight;
    
    private OnIconLoadListener iconListener;

    public NdTabBackground(String backgroundImgUrl, String backgroundSelImgUrl)
    {
        imgUrl = backgroundImgUrl;
        selImgUrl = backgroundSelImgUrl;
        visibleHeight = -1;
    }
    
    /**
     * Returns the index of the first row whose leftmost pixel has a non-zero alpha. It returns the
     * bitmap height when every row starts transparent, and -1 for a null bitmap. Only column 0 is
     * tested, because the loop steps through the pixel array one whole row at a time. Example: a
     * 40-row bitmap whose first 10 rows start transparent returns 10.
     */
    private int findFirstOpaqueRow(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            
            int step = 0;
            for (int row = 0; row < pixels.length; row += width) {
                int alpha = (pixels[row] >> 24) & 0xFF;
                if (alpha != 0) {
                    return step;
                }
                step++;
            }
            return height;
        }
        return -1;
    }

    /**
     * A StateListDrawable uses the first state set that matches, so the empty set, which matches
     * anything, must stay last. The pressed, selected, focused and checked states use the selected
     * bitmap and fall back to the normal one. The default state does the reverse.
     */
    public StateListDrawable createDrawable(Context context) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused },
                new BitmapDrawable(context.getResources(), selectedBitmap != null ? selectedBitmap : normalBitmap));
        background.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_focused },
                new BitmapDrawable(context.getResources(), selectedBitmap != null ? selectedBitmap : normalBitmap));
        background.addState(new int[] { android.R.attr.state_selected },
                new BitmapDrawable(context.getResources(), selectedBitmap != null ? selectedBitmap : normalBitmap));
        background.addState(new int[] { android.R.attr.state_focused },
                new BitmapDrawable(context.getResources(), selectedBitmap != null ? selectedBitmap : normalBitmap));
        background.addState(new int[] { android.R.attr.state_checked },
                new BitmapDrawable(context.getResources(), selectedBitmap != null ? selectedBitmap : normalBitmap));
        background.addState(new int[] {}, new BitmapDrawable(context.getResources(), normalBitmap != null ? normalBitmap : selectedBitmap));
        return background;
    }
    
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Stores the listener for onWebImageReady before any load starts, and requests the selected
     * image first. If both URLs are empty and no drawable is cached, nothing is loaded and the
     * listener is not called. This includes a call made after earlier loads have cleared both
     * URLs.
     */
    public void getDrawable(Context context, OnIconLoadListener listener) {
        iconListener = listener;
        if (drawable != null) {
            listener.onIconLoad(this, drawable);
        } else {
            if (!TextUtils.isEmpty(selImgUrl)) {
                ImageLoader.getInstance(context).loadImage(selImgUrl, this);
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance(context).loadImage(imgUrl, this);
            }
        }
    }

    /**
     * Tries the selected bitmap first, then the normal one, and returns the height minus the first
     * opaque row. For example, a 40-pixel bitmap whose first opaque row is 10 gives 30. With no
     * bitmap loaded it returns -1. A result of 0 is stored but is recomputed on the next call,
     * since only positive values short-circuit.
     */
    public int getVisibleHeight() {
        if (visibleHeight > 0) {
            return visibleHeight;
        } else {
            int firstOpaqueRow = findFirstOpaqueRow(selectedBitmap);
            if (firstOpaqueRow >= 0) {
                visibleHeight = selectedBitmap.getHeight() - firstOpaqueRow;
                return visibleHeight;
            } else {
                firstOpaqueRow = findFirstOpaqueRow(normalBitmap);
                if (firstOpaqueRow >= 0) {
                    visibleHeight = normalBitmap.getHeight() - firstOpaqueRow;
                    return visibleHeight;
                } else {
                    return visibleHeight;
                }
            }
        }
    }

    @Override
    public void onWebImageReady(ImageLoader loader, String url, Bitmap bitmap)
    {
        // Matches by reference, not equals, so the loader must pass back the same String instance
        // that was given to loadImage. Clearing the URL marks this image as done whether or not
        // bitmap is null.
        if (url == selImgUrl)
        {
            selectedBitmap = bitmap;
            selImgUrl = null;
        }

        // This is not an else branch: if both fields hold the same String instance, one callback
        // fills both bitmaps.
        if (url == imgUrl)
        {
            normalBitmap = bitmap;
            imgUrl = null;
        }

        // Runs only once both urls are null or empty; then the listener gets null if both loads
        // failed, otherwise the built drawable.
        if (TextUtils.isEmpty(selImgUrl) && TextUtils.isEmpty(imgUrl))
        {
            if (selectedBitmap == null && normalBitmap == null && iconListener != null) {
                iconListener.onIconLoad(this, null);
            } else {
                drawable = createDrawable(loader.getContext());
                if (iconListener != null) {
                    iconListener.onIconLoad(this, drawable);
                }
            }
        }
    }
}
