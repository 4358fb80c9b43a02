/*
 * Hosts the incentive mall: a tab bar over a ViewFlipper of MallWebView pages, built from an
 * NdTabResult. On create, a tab result cached in a private file is shown at once, and its version
 * is passed to TabRequest. Without a cache, a progress dialog shows, and cancelling it finishes
 * the activity if nothing is displayed. A result either names a redirect page, giving one page and
 * no tabs, or lists tabs, giving one button and one page per tab. When a page load reports no real
 * load, the stored JS function name is invoked on the displayed page.
 */
package com.nd.incentive.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nd.commplatform.incentivewall.internal.TabResultCallback;
import com.nd.commplatform.incentivewall.internal.MallWebView;
import com.nd.commplatform.incentivewall.internal.ResourceIdLoader;
import com.nd.commplatform.incentivewall.internal.IdRes;
import com.nd.commplatform.incentivewall.internal.LayoutIds;
import com.nd.commplatform.incentivewall.internal.StringIds;
import com.nd.commplatform.incentivewall.internal.Settings;
import com.nd.commplatform.incentivewall.internal.TabRequest;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdTabBackground;
import com.nd.incentive.entity.NdTabEntry;
import com.nd.incentive.entity.NdTabResult;
import com.nd.incentive.widget.NdImageTextButton;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class NdMallActivity extends Activity implements DialogInterface.OnCancelListener, View.OnClickListener,
		NdTabBackground.OnIconLoadListener, NdTabEntry.OnIconLoadListener {

	/**
	 * Private file holding the cached tab result JSON; saveTabResult writes it and onCreate reads
	 * it.
	 */
	private static final String TABS_CACHE_FILE = "nd_incentive_loadmalltabs.ashx";
	private static final String EXTRA_FLAG = "sFlag";

	private NdTabResult tabResult;
	private ViewFlipper pageFlipper;
	private LinearLayout tabBar;
	private ProgressDialog progressDialog;
	private NdCallbackListener<NdTabResult> tabsListener;
	private TabRequest tabLoader;
	/**
	 * Read from the launch intent's EXTRA_FLAG (default 0) and stored on every tab result that is
	 * applied.
	 */
	private int firstTabFlag = 0;
	private String pendingJsFun;

	/**
	 * Reads to the end of the stream, growing the buffer by 1024 bytes whenever it fills, so a
	 * read never asks for zero bytes. A 2500-byte stream grows the buffer to 2048, then 3072, and
	 * ends with size 2500, decoded as UTF-8. The stream is not closed here.
	 */
	public static String readStream(InputStream stream) throws IOException {
		byte[] buffer = new byte[1024];
		int size = 0;
		int read;
		while ((read = stream.read(buffer, size, buffer.length - size)) != -1) {
			size += read;
			if (buffer.length == size) {
				byte[] temp = new byte[buffer.length+1024];
				System.arraycopy(buffer, 0, temp, 0, buffer.length);
				buffer = temp;
			}
		}
		return new String(buffer, 0, size, "UTF-8");
	}

	/**
	 * createInstance runs before CookieManager.getInstance so the sync manager exists; then all
	 * cookies are removed.
	 */
	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager manager = CookieManager.getInstance();
		manager.removeAllCookie();
	}

	public static void launch(Context context, int flag) {
		Intent intent = new Intent(context, NdMallActivity.class);
		intent.putExtra(EXTRA_FLAG, flag);
		context.startActivity(intent);
	}

	// Accessors used by the callback and page classes.
	public static MallWebView callGetCurrentPage(NdMallActivity activity) {
		return activity.getCurrentPage();
	}

	public static void callApplyTabResult(NdMallActivity activity, NdTabResult result) {
		activity.applyTabResult(result);
	}

	public static void setPendingJsFun(NdMallActivity activity, String jsFun) {
		activity.pendingJsFun = jsFun;
	}

	public static NdTabResult getTabResult(NdMallActivity activity) {
		return activity.tabResult;
	}

	public static void callSaveTabResult(NdMallActivity activity, NdTabResult result) {
		activity.saveTabResult(result);
	}

	public static String getPendingJsFun(NdMallActivity activity) {
		return activity.pendingJsFun;
	}

	public static ProgressDialog getProgressDialog(NdMallActivity activity) {
		return activity.progressDialog;
	}

	/**
	 * Returns the index of the first selected tab button, or -1 when none is selected or the bar
	 * is empty.
	 */
	private int findSelectedIndex() {
		int count = tabBar.getChildCount();
		for (int i = 0; i < count; i++) {
			if (tabBar.getChildAt(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns null when there are no pages, such as before the first result is applied.
	 */
	private MallWebView getCurrentPage() {
		if (pageFlipper.getChildCount() == 0) {
			return null;
		}
		return (MallWebView) pageFlipper.getChildAt(pageFlipper.getDisplayedChild());
	}

	/**
	 * A null result clears tabResult and leaves the views as they are. In both branches, existing
	 * pages release their web views before they are removed.
	 */
	private void applyTabResult(NdTabResult result) {
		tabResult = result;
		if (result == null) {
			return;
		}
		tabResult.setFirstTabFlag(firstTabFlag);
		if (!TextUtils.isEmpty(result.getRedirectPage())) {
			// no tabs
			tabBar.setVisibility(View.GONE);
			int count = pageFlipper.getChildCount();
			for (int i = 0; i < count; i++) {
				((MallWebView) pageFlipper.getChildAt(i)).releaseWebView();
			}
			pageFlipper.removeAllViews();
			MallWebView page = new MallWebView(this, this);
			page.setId(0);
			pageFlipper.addView(page);
			boolean isRealLoad = page.load(result.getRedirectPage());
			pageFlipper.setDisplayedChild(0);
			if (!isRealLoad) {
				callPendingJsFun();
			}
		} else {
			// tabs
			int selectedIndex = findSelectedIndex();
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
			int count = tabResult.size();
			if (selectedIndex >= count) {
				selectedIndex = 0;
			}
			tabBar.setVisibility(View.VISIBLE);
			tabBar.removeAllViews();
			for (int i = 0; i < count; i++) {
				NdTabEntry item = tabResult.get(i);
				NdImageTextButton button = (NdImageTextButton) View.inflate(this, LayoutIds.ndIncentiveMallRadiobutton, null);
				button.setId(i);
				button.setTag(item);
				button.showText(item.getTitle());
				button.setOnClickListener(this);
				// The background is set at once only if its drawable is already available;
				// otherwise the getDrawable request after the loop leads to onIconLoad restyling
				// every button.
				Drawable drawable = null;
				if (result.getTabBackground() != null) {
					drawable = result.getTabBackground().getDrawable();
				}
				if (drawable != null) {
					button.setBackgroundDrawable(result.getTabBackground().createDrawable(this));
				}
				tabBar.addView(button, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				// Requests the tab icon; onIconLoad(NdTabEntry) matches it back to this button
				// through the tag.
				item.getDrawable(this, this);
			}
			int pageCount = pageFlipper.getChildCount();
			for (int i = 0; i < pageCount; i++) {
				((MallWebView) pageFlipper.getChildAt(i)).releaseWebView();
			}
			pageFlipper.removeAllViews();
			for (int i = 0; i < count; i++) {
				MallWebView page = new MallWebView(this, this);
				page.setId(i);
				pageFlipper.addView(page);
			}
			if (result.getTabBackground() != null) {
				result.getTabBackground().getDrawable(this, this);
			}
			selectTab(selectedIndex);
		}
	}

	/**
	 * An out-of-range id changes nothing and returns the current selection, which is -1 when there
	 * are no tabs.
	 */
	private int selectTab(int id) {
		int count = tabBar.getChildCount();

		 if (id >= 0 && id < count) {
			 MallWebView page = (MallWebView) pageFlipper.getChildAt(id);
			 boolean isRealLoad = page.load(tabResult.get(id).getUrl(this));
			 pageFlipper.setDisplayedChild(id);
			 for (int i = 0; i < count; i++) {
					tabBar.getChildAt(i).setSelected(false);
			 }
			 tabBar.getChildAt(id).setSelected(true);
			 if (!isRealLoad) {
				 callPendingJsFun();
			 }
			 return id;
		 }
		 return findSelectedIndex();
	}

	/**
	 * Clicking the tab already shown reloads its page, while another tab is loaded. The id is not
	 * range-checked, so callers pass an index taken from tabResult.
	 */
	private int showTab(int id) {
		int selectedIndex = findSelectedIndex();

		MallWebView page = (MallWebView) pageFlipper.getChildAt(id);
		NdTabEntry item = tabResult.get(id);
		String url = item.getUrl(this);
		boolean isRealLoad;
		if (selectedIndex == id) {
			isRealLoad = page.reload(url);
		} else {
			isRealLoad = page.load(url);
		}
		pageFlipper.setDisplayedChild(id);
		int count = tabBar.getChildCount();
		for (int i = 0; i < count; i++) {
			tabBar.getChildAt(i).setSelected(false);
		}
		tabBar.getChildAt(id).setSelected(true);
		if (!isRealLoad) {
			callPendingJsFun();
		}
		return id;
	}

	private void callPendingJsFun() {
		MallWebView.callJs(getCurrentPage(), pendingJsFun);
	}

	private void clearPageFocus() {
		int count = pageFlipper.getChildCount();
		if (count == 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			((MallWebView) pageFlipper.getChildAt(i)).clearFocus();
		}
	}

	/**
	 * Returns early because onCreate can return before the flipper is looked up. Otherwise it
	 * clears all web cookies, then releases each page's web view; it runs from both onPause and
	 * onDestroy while finishing.
	 */
	private void clearPages() {
		if (pageFlipper == null) {
			return;
		}
		clearCookies(this);
		int count = pageFlipper.getChildCount();
		for (int i = 0; i < count; i++) {
			MallWebView page = (MallWebView) pageFlipper.getChildAt(i);
			page.releaseWebView();
		}
	}

	/**
	 * Overwrites the cache file, and any write failure is ignored.
	 */
	private void saveTabResult(NdTabResult result) {
		String content = result.getJson().toString();
		try (FileOutputStream stream = openFileOutput(TABS_CACHE_FILE, MODE_PRIVATE)) {
			stream.write(content.getBytes("UTF-8"));
		} catch (Exception e) {

		}
	}

	/**
	 * Any failure, such as a missing file or invalid JSON, gives null, which makes onCreate show
	 * the progress dialog and request tabs with an empty version.
	 */
	private NdTabResult loadCachedTabResult() {
		try {
			FileInputStream stream = openFileInput(TABS_CACHE_FILE);
			String content = readStream(stream);
			stream.close();
			JSONObject json = new JSONObject(content);
			return new NdTabResult(json);
		} catch (Exception e) {

			return null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Drops the outstanding tab request listener; the activity finishes only if no tab result
		// has been applied.
		if (tabsListener != null) {
			tabsListener.destroy();
			tabsListener = null;
		}
		if (tabResult == null) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		// Buttons carry their NdTabEntry as a tag; an entry not found in the current result is
		// ignored.
		NdTabEntry item = (NdTabEntry) view.getTag();
		int id = tabResult.index(item);
		if (id < 0) {
			return;
		}
		showTab(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Before initialization, this loads the resource ids, shows a toast and returns without a
		// layout; onResume then finishes the activity.
		if (Settings.initFlag <= 0) {
			ResourceIdLoader.loadResourceIds(this);
			Toast.makeText(this, StringIds.ndIncentiveLoadMallActivityDispose, Toast.LENGTH_LONG).show();
			return;
		}
		firstTabFlag = getIntent().getIntExtra(EXTRA_FLAG, 0);
		setContentView(LayoutIds.ndIncentiveMall);
		tabResult = loadCachedTabResult();
		pageFlipper = (ViewFlipper) findViewById(IdRes.ndIncentiveVfLayout);
		tabBar = (LinearLayout) findViewById(IdRes.ndIncentiveRgLayout);
		if (tabResult == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(StringIds.ndIncentiveLoadMallLoading));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}

		tabsListener = new TabResultCallback(this);

		// Sends an empty version when there is no cache.
		tabLoader = TabRequest.create(this,
				tabResult == null ? "" : tabResult.getVersion(), tabsListener);

		// Cached tabs are applied after the request is started, so the screen is filled while the
		// fresh result loads.
		if (tabResult != null) {
			applyTabResult(tabResult);
		}
	}

	@Override
	protected void onDestroy() {
		if (isFinishing()) {
			clearPages();
		}
		super.onDestroy();
	}

	@Override
	public void onIconLoad(NdTabBackground entry, Drawable drawable) {
		if (drawable == null) {
			return;
		}
		int count = tabBar.getChildCount();
		for (int i = 0; i < count; i++) {
			NdImageTextButton button = (NdImageTextButton) tabBar.getChildAt(i);
			button.setBackgroundDrawable(entry.createDrawable(this));
		}
		count = pageFlipper.getChildCount();
		for (int i = 0; i < count; i++) {
			((MallWebView) pageFlipper.getChildAt(i)).updateBottomMargin();
		}
	}

	@Override
	public void onIconLoad(NdTabEntry entry, Drawable drawable) {
		if (drawable == null) {
			return;
		}
		int count = tabBar.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = tabBar.getChildAt(i);
			// Compares by identity with the entry stored as the button's tag.
			if (view.getTag() == entry) {
				NdImageTextButton button = (NdImageTextButton) view;
				button.setIconDrawable(drawable);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back first goes back in the current page's history; default handling runs only when the
		// page cannot go back.
		case KeyEvent.KEYCODE_BACK:
			MallWebView page = getCurrentPage();
			if (page != null) {
				if (page.goBack()) {
					return true;
				}
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isFinishing()) {
			clearPages();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A restored activity finishes at once when initialization has not happened.
		if (Settings.initFlag <= 0) {
			finish();
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Settings.initFlag <= 0) {
			finish();
			return;
		}
		// Clears focus from every page on each resume.
		clearPageFocus();
	}
}
