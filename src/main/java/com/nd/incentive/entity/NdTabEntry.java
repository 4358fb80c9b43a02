/*
 * Represents one tab parsed from a JSON object, holding its title, target URL and two icon URLs.
 * getUrl adds session, SDK, version, app id, platform and screen-size query parameters to the
 * target. The first time a non-zero flag is set, it also adds an SFlag parameter. Icons load the
 * same way as the tab background: getDrawable starts ImageLoader requests, and onWebImageReady
 * clears each finished URL. Once both are done, it builds a StateListDrawable, caches it and
 * notifies the listener.
 */
package com.nd.incentive.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.nd.commplatform.incentivewall.internal.ApiConfig;
import com.nd.commplatform.incentivewall.internal.DataManager;
import com.nd.commplatform.incentivewall.internal.FileUtils;
import com.nd.commplatform.incentivewall.internal.ImageLoader;
import com.nd.commplatform.incentivewall.internal.OnWebImageReadyListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class NdTabEntry implements OnWebImageReadyListener {

	public static interface OnIconLoadListener {
		public void onIconLoad(NdTabEntry entry, Drawable icon);
	}

	/**
	 * Set through setFlag. A value of 0 means no SFlag parameter is added.
	 */
	private int flag;

	/**
	 * Becomes true the first time getUrl appends SFlag and is never reset. After that, later calls
	 * and later setFlag values add no SFlag.
	 */
	private boolean flagAppended = false;

	private Bitmap selectedBitmap;

	private String selImgUrl;

	private StateListDrawable drawable;

	private String title;

	private Bitmap unselectedBitmap;

	private String unselImgUrl;

	private OnIconLoadListener iconListener;

	private String url;

	/**
	 * Missing keys become empty strings. An empty icon URL means that icon is never requested.
	 */
	public NdTabEntry(JSONObject root) {
		flag = 0;
		unselImgUrl = root.optString("TabUnSelImgUrl", "");
		selImgUrl = root.optString("TabSelImgUrl", "");

		title = root.optString("TabText", "");
		url = root.optString("TabUrl", "");
	}

	/**
	 * Turns a null SDK version constant into an empty string so that URLEncoder has something to
	 * encode.
	 */
	private String getVMallSdk() {
		String vmallSdkVersion = ApiConfig.SDK_VERSION;
		if (vmallSdkVersion == null) {
			vmallSdkVersion = "";
		}
		return vmallSdkVersion;
	}

	/**
	 * Uses '&' if the URL already contains a '?', otherwise '?', then appends the fixed parameter
	 * list with each value URL-encoded as UTF-8. Example: /tab becomes
	 * /tab?SessionId=...&vMallSDK=...&FwVersion=..., continuing through Screen. If encoding
	 * throws, the catch returns whatever had been built up to that point.
	 */
	private String buildUrl(Context context) {
		String retUrl = url;
		String value = DataManager.getInstance().getSessionId();

		try {
			if (retUrl.lastIndexOf('?') >= 0) {
				retUrl = retUrl + "&" + "SessionId="
						+ URLEncoder.encode(value, "UTF-8");
			} else {
				retUrl = retUrl + "?" + "SessionId="
						+ URLEncoder.encode(value, "UTF-8");
			}
			retUrl = retUrl + "&vMallSDK=";
			retUrl = retUrl + URLEncoder.encode(getVMallSdk(), "UTF-8");

			retUrl = retUrl + "&FwVersion=";
			retUrl = retUrl
					+ URLEncoder.encode(FileUtils.getReleaseVersion(), "UTF-8");

			retUrl = retUrl + "&FwCode=";
			retUrl = retUrl
					+ URLEncoder.encode(FileUtils.getSdkVersion(), "UTF-8");

			retUrl = retUrl + "&ProId=";
			retUrl = retUrl
					+ URLEncoder.encode(String.valueOf(DataManager
							.getInstance().getAppId()), "UTF-8");

			retUrl = retUrl + "&Plat=";
			retUrl = retUrl + URLEncoder.encode("8", "UTF-8");

			retUrl = retUrl + "&Screen=";
			retUrl = retUrl + URLEncoder.encode(getScreenSize(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return retUrl;
	}

	/**
	 * The DisplayMetrics values are overwritten by the Display size, so only the WindowManager
	 * result is used. The short side comes first, which keeps the string the same in both
	 * orientations: 1920 by 1080 gives 1080_1920.
	 */
	private String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		w = display.getWidth();
		h = display.getHeight();

		if (w < h) {
			return w + "_" + h;
		}
		return h + "_" + w;
	}

	/**
	 * Stores the listener for onWebImageReady, then either answers at once from the cached
	 * drawable or requests the selected icon before the unselected one. With no cached drawable
	 * and both URLs empty, nothing happens.
	 */
	public void getDrawable(Context context, OnIconLoadListener listener) {
		iconListener = listener;
		if (drawable != null) {
			listener.onIconLoad(this, drawable);
		} else {
			if (!TextUtils.isEmpty(selImgUrl)) {
				ImageLoader.getInstance(context).loadImage(selImgUrl, this);
			}
			if (!TextUtils.isEmpty(unselImgUrl)) {
				ImageLoader.getInstance(context).loadImage(unselImgUrl, this);
			}
		}
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Rebuilds the full URL on every call, so the session and screen values are read fresh each
	 * time.
	 */
	public String getUrl(Context context) {
		String retUrl = buildUrl(context);
		if ((flag != 0) && (!flagAppended)) {
			String flagUrl = retUrl + "&SFlag=";
			try {
				retUrl = flagUrl + URLEncoder.encode(String.valueOf(flag), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			flagAppended = true;
		}

		return retUrl;
	}

	@Override
	public void onWebImageReady(ImageLoader loader, String url, Bitmap bitmap) {
		// Matches by reference, so the loader must pass back the exact String instance it was
		// given. Nulling the URL marks that icon as finished even when bitmap is null.
		if (url == selImgUrl) {
			selectedBitmap = bitmap;
			selImgUrl = null;
		}

		if (url == unselImgUrl) {
			unselectedBitmap = bitmap;
			unselImgUrl = null;
		}

		if (TextUtils.isEmpty(selImgUrl) && TextUtils.isEmpty(unselImgUrl)) {
			if (selectedBitmap == null && unselectedBitmap == null && iconListener != null) {
				iconListener.onIconLoad(this, null);
			} else {
				// State order matters: the empty set added last is the catch-all. Each state falls
				// back to the other bitmap when its own is missing.
				drawable = new StateListDrawable();
				this.drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused },
						new BitmapDrawable(loader.getContext().getResources(),
								this.selectedBitmap != null ? this.selectedBitmap
										: this.unselectedBitmap));
				this.drawable.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_focused },
						new BitmapDrawable(loader.getContext().getResources(),
								this.selectedBitmap != null ? this.selectedBitmap
										: this.unselectedBitmap));
				this.drawable.addState(
						new int[] { android.R.attr.state_selected },
						new BitmapDrawable(loader.getContext().getResources(),
								this.selectedBitmap != null ? this.selectedBitmap
								: this.unselectedBitmap));
				this.drawable.addState(
						new int[] { android.R.attr.state_focused },
						new BitmapDrawable(loader.getContext().getResources(),
								this.selectedBitmap != null ? this.selectedBitmap
								: this.unselectedBitmap));
				this.drawable.addState(
						new int[] { android.R.attr.state_checked },
						new BitmapDrawable(loader.getContext().getResources(),
								this.selectedBitmap != null ? this.selectedBitmap
								: this.unselectedBitmap));
				this.drawable
						.addState(
								new int[0],
								new BitmapDrawable(loader.getContext().getResources(),
										this.unselectedBitmap != null ? this.unselectedBitmap
										: this.selectedBitmap));
				// Once the drawable wraps the bitmaps, the entry drops its own references to them.
				// Later getDrawable calls are served from the cached drawable.
				selectedBitmap = null;
				unselectedBitmap = null;

				if (iconListener != null) {
					iconListener.onIconLoad(this, drawable);
				}
			}
		}
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
