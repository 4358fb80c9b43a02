/*
 * Shows a loaded icon in the wall activity's portrait view when the code is 0 and the icon has a
 * bitmap; otherwise the view is left untouched. callback casts the value to NdIcon.
 */
package com.nd.commplatform.incentivewall.internal;

import com.nd.incentive.NdCallbackListener;
import com.nd.commplatform.entry.NdIcon;
import com.nd.incentive.activity.NdIncentiveWallActivity;

public class IconCallback extends NdCallbackListener {
    final NdIncentiveWallActivity activity;

    public IconCallback(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }

    public void onIconLoaded(int error, NdIcon icon) {
        if ((error == 0) && (icon.getImg() != null)) {
            NdIncentiveWallActivity.getPortraitView(activity).setImageBitmap(icon.getImg());
        }
    }

    @Override
    public void callback(int code, Object value) {
        onIconLoaded(code, (NdIcon) value);
    }

}
