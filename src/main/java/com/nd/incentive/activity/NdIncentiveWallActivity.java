/*
 * Shows an incentive wall screen: a header with the user's portrait, nickname and points, a list
 * of incentive rules, and a bottom panel with a logout control that is visible only when logged
 * in. Login state is read from NdCommplatform on create and on every resume, and a change switches
 * the panel, reloads the user info and reloads the rules. Three listener fields hold the
 * outstanding rules, portrait and points requests; each is destroyed before it is replaced, and
 * all are released when the screen goes away. When the activity finishes, the login state captured
 * at open is compared with the current one, and any change is broadcast within the app's package.
 */
package com.nd.incentive.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.entry.NdIcon;
import com.nd.commplatform.incentivewall.internal.CloseClickListener;
import com.nd.commplatform.incentivewall.internal.LogoutClickListener;
import com.nd.commplatform.incentivewall.internal.ExchangeClickListener;
import com.nd.commplatform.incentivewall.internal.RuleListCallback;
import com.nd.commplatform.incentivewall.internal.IconCallback;
import com.nd.commplatform.incentivewall.internal.PointInfoCallback;
import com.nd.commplatform.incentivewall.internal.PointInfoRefreshCallback;
import com.nd.commplatform.incentivewall.internal.LoginClickListener;
import com.nd.commplatform.incentivewall.internal.DrawableIds;
import com.nd.commplatform.incentivewall.internal.IdRes;
import com.nd.commplatform.incentivewall.internal.LayoutIds;
import com.nd.commplatform.incentivewall.internal.StringIds;
import com.nd.commplatform.incentivewall.internal.Settings;
import com.nd.commplatform.incentivewall.internal.IncentiveRuleListRequest;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.NdIncentive;
import com.nd.incentive.entity.NdIncentiveRule;
import com.nd.incentive.entity.NdPointInfo;
import com.nd.incentive.widget.NdFontFitTextView;

import java.util.List;

public class NdIncentiveWallActivity extends Activity {
	/**
	 * STATE_NONE is the starting value of loginState, so the first refreshLoginState always sees a
	 * change and renders a state; onPause also reuses it to mean "no status to broadcast".
	 */
	private static final int STATE_NONE      = -1;
	private static final int STATE_LOGGED_OUT = 0;
	private static final int STATE_LOGGED_IN  = 1;

	private int loginState = STATE_NONE;
	/**
	 * Set when the mall is opened; onResume then re-queries the points once it can, and the flag
	 * stays set until that query actually starts.
	 */
	private boolean pendingPointsQuery = false;
	/**
	 * Together with loginUin, this holds the login state captured in initViews when the screen
	 * opens; onPause compares it with the current state to choose the broadcast status.
	 */
	private boolean wasLoggedIn = false;

	private String loginUin;

	private ViewGroup rootLayout;
	private ViewGroup headerPanel;
	private ViewGroup mallButton;
	private ViewGroup userInfoPanel;
	private ImageView  portraitView;
	private TextView   nicknameView;
	private TextView   pointsView;
	private ProgressDialog progressDialog;
	private ViewGroup  loggedInPanel;
	private LinearLayout ruleList;

	private NdCallbackListener<List<NdIncentiveRule>> rulesListener;
	private NdCallbackListener<NdIcon> portraitListener;
	private NdCallbackListener<NdPointInfo> pointsListener;

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 44dp at density 1.5 gives 66.5,
	 * which is cast to 66; 10dp at density 0.75 gives 8.0, so 8.
	 */
	private static int dipToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Inflates one list row and fills its left frame by the first matching rule kind, checked in
	 * the order conch, coin activity, coin value. A rule matching none of them comes back with an
	 * empty frame and the name text left as inflated.
	 */
	private View createRuleView(NdIncentiveRule rule) {
		View view = View.inflate(this, LayoutIds.ndIncentiveListItem, null);
		TextView nameText = (TextView) view.findViewById(IdRes.ndRulenote);
		FrameLayout pointsFrame = (FrameLayout) view.findViewById(IdRes.ndListItemLeft);
		FrameLayout.LayoutParams params;
		if (rule.isConch()) {
			ImageView iconView = new ImageView(this);
			params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			pointsFrame.addView(iconView, params);
			iconView.setScaleType(ScaleType.CENTER_INSIDE);
			iconView.setImageResource(DrawableIds.ndIncentiveConch);
			nameText.setText(rule.getTaskName());
		} else if (rule.isCoinActivity()) {
			ImageView iconView = new ImageView(this);
			params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			pointsFrame.addView(iconView, params);
			iconView.setScaleType(ScaleType.CENTER_INSIDE);
			iconView.setImageResource(DrawableIds.ndIncentiveCoinBg);

    		// The overlay reuses the centered wrap-content params, so it sits on top of the coin
    		// background in the same frame.
    		ImageView overlayView = new ImageView(this);
    		overlayView.setScaleType(ScaleType.CENTER_INSIDE);
    		overlayView.setImageResource(DrawableIds.ndIncentiveActivity);
    		pointsFrame.addView(overlayView, params);

			nameText.setText(rule.getTaskName());
		} else if (rule.isCoinValue()) {
			ImageView iconView = new ImageView(this);
			params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			pointsFrame.addView(iconView, params);
			iconView.setScaleType(ScaleType.CENTER_INSIDE);
			iconView.setImageResource(DrawableIds.ndIncentiveCoinBg);
			// A completed rule shows a finish mark over the coin instead of a number; params here
			// is still the centered wrap-content one.
			if (rule.isComplete()) {
				iconView = new ImageView(this);
				iconView.setScaleType(ScaleType.CENTER_INSIDE);
				iconView.setImageResource(DrawableIds.ndIncentiveFinish);
				pointsFrame.addView(iconView, params);
			} else {
				String text = String.valueOf(rule.getRulePoint());
				TextView textView;
				// Point strings longer than five characters use the font-fitting view and get no
				// explicit size below; shorter strings use a plain TextView.
				if (text.length() <= 5) {
					textView = new TextView(this);
				} else {
					textView = new NdFontFitTextView(this);
				}
				textView.setTextColor(0xFF483208);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setGravity(Gravity.CENTER);
				params = new FrameLayout.LayoutParams(dipToPx(this, 44f), dipToPx(this, 44f));
				params.gravity = Gravity.CENTER;
				pointsFrame.addView(textView, params);
				textView.setText(text);
				// Sizes by length: "120" (3 chars) gets 20sp, "12345" gets 15sp, and "123456"
				// keeps the fit view's own sizing.
				if (text.length() <= 3) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
				} else if (text.length() <= 5) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
				}
			}
			nameText.setText(rule.getTaskName());
		}
		return view;
	}

	/**
	 * Dismisses any progress dialog, then destroys and clears each request listener. It is called
	 * from onDestroy and from onPause when finishing, and the null checks let it run twice
	 * harmlessly.
	 */
	private void releaseListeners() {
		dismissProgress();
		if (rulesListener != null) {
			rulesListener.destroy();
			rulesListener = null;
		}
		if (portraitListener != null) {
			portraitListener.destroy();
			portraitListener = null;
		}
		if (pointsListener != null) {
			pointsListener.destroy();
			pointsListener = null;
		}
	}

	/**
	 * Hides the soft keyboard for the window the given view is attached to; onResume passes the
	 * root layout.
	 */
	private void hideKeyboard(View view) {
		Context context = view.getContext();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// Accessors used by the listener classes.
	public static void callLogout(NdIncentiveWallActivity activity) {
		activity.logout();
	}

	public static void setPointsListener(NdIncentiveWallActivity activity, NdCallbackListener listener) {
		activity.pointsListener = listener;
	}

	public static void callRenderRules(NdIncentiveWallActivity activity, List list) {
		activity.renderRules(list);
	}

	/**
	 * Rebuilds the list from scratch on each call, and an empty list just leaves it cleared. A
	 * single row gets the standalone background. Otherwise rows get top, middle and bottom
	 * backgrounds, with a divider before every row but the first, so 3 rules give 5 children: top,
	 * divider, middle, divider, bottom.
	 */
	private void renderRules(List<NdIncentiveRule> rules) {
		ruleList.removeAllViews();
		int count = rules.size();
		if (count > 0) {
			LayoutParams itemParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, dipToPx(this, 58f));
			LayoutParams dividerParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (count == 1) {

				View view = createRuleView(rules.get(0));
				ruleList.addView(view, itemParams);
				view.setBackgroundResource(DrawableIds.ndIncentiveListItemBg);
			} else {
				for (int i = 0; i < count; i++) {
					if (i > 0) {

						ImageView divider = new ImageView(this);
						divider.setBackgroundResource(DrawableIds.ndIncentiveListItemSplitLine);
						ruleList.addView(divider, dividerParams);
					}
					View view = createRuleView(rules.get(i));
					if (i == 0) {

						view.setBackgroundResource(DrawableIds.ndIncentiveListItemBgTop);
					} else if (i < count - 1) {

						view.setBackgroundResource(DrawableIds.ndIncentiveListItemBgMiddle);
					} else {

						view.setBackgroundResource(DrawableIds.ndIncentiveListItemBgBottom);
					}
					ruleList.addView(view, itemParams);
				}
			}
		}
	}
   
    /**
     * Must run after setContentView because it looks up the views; it also records the login state
     * at open for onPause.
     */
    private void initViews() {
    	rootLayout = (ViewGroup) findViewById(IdRes.ndTop);
		rootLayout.findViewById(IdRes.ndBack).setOnClickListener(new CloseClickListener(this));
		loggedInPanel = (ViewGroup) findViewById(IdRes.ndBottom);
		loggedInPanel.findViewById(IdRes.ndLogout).setOnClickListener(new LogoutClickListener(this));
		headerPanel = (ViewGroup) findViewById(IdRes.ndHeadLayout);
		userInfoPanel = (ViewGroup) findViewById(IdRes.ndUserLayout);
		portraitView = (ImageView) userInfoPanel.findViewById(IdRes.ndHead);
		nicknameView = (TextView) userInfoPanel.findViewById(IdRes.ndNickname);
		pointsView = (TextView) userInfoPanel.findViewById(IdRes.ndBalance);
		mallButton = (ViewGroup) headerPanel.findViewById(IdRes.ndIncentiveMall);
		mallButton.setOnClickListener(new ExchangeClickListener(this));
		ruleList = (LinearLayout) findViewById(IdRes.ndContent);
		wasLoggedIn = NdCommplatform.getInstance().isLogined();
		if (wasLoggedIn) {
			loginUin = NdCommplatform.getInstance().getLoginUin();
		}
    }

	public static void callEnterMall(NdIncentiveWallActivity activity) {
		activity.enterMall();
	}

	public static ImageView getPortraitView(NdIncentiveWallActivity activity) {
		return activity.portraitView;
	}

	/**
	 * Pushes the current token to NdIncentive before opening the mall when logged in, and flags
	 * the points to be re-queried when this activity resumes.
	 */
	private void enterMall() {
		if (NdCommplatform.getInstance().isLogined()) {
			NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
		}
		NdIncentive.getInstance().enterIncentiveMall(this, 0);
		pendingPointsQuery = true;
	}

	public static TextView getPointsView(NdIncentiveWallActivity activity) {
		return activity.pointsView;
	}

	/**
	 * Destroys any outstanding rules listener before starting a new request with a fresh one.
	 */
	private void loadRules() {
		if (rulesListener != null) {
			rulesListener.destroy();
		}
		rulesListener = new RuleListCallback(this);
		new IncentiveRuleListRequest().load(this, rulesListener);
	}

	/**
	 * loginState is set before anything else, so the refreshLoginState in the next onResume sees
	 * no change and does not render the logged-out state a second time. The call also clears
	 * Settings.loginCache.
	 */
	private void logout() {
		loginState = STATE_LOGGED_OUT;
		NdCommplatform.getInstance().ndLogout(1, this);
		Settings.loginCache = null;
		showLoggedOutState();
	}

	public static void callShowProgress(NdIncentiveWallActivity activity) {
		activity.showProgress();
	}

	/**
	 * Renders only when the state differs from loginState. The token is pushed on every call while
	 * logged in, and the backgrounds are updated on every call, both on create and on each resume.
	 */
	private void refreshLoginState() {
		boolean isLogined = NdCommplatform.getInstance().isLogined();
		if (isLogined) {
			NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
		}
		int state = isLogined ? STATE_LOGGED_IN : STATE_LOGGED_OUT;
		if (state != loginState) {
			if (state == STATE_LOGGED_OUT) {
				showLoggedOutState();
			} else {
				showLoggedInState();
			}
			loginState = state;
		}
		updateLayoutForOrientation();
	}

	public static void callDismissProgress(NdIncentiveWallActivity activity) {
		activity.dismissProgress();
	}

	/**
	 * Unlike refreshLoginState, this renders the current state unconditionally, even when it
	 * equals loginState.
	 */
	private void applyLoginState() {
		boolean isLogined = NdCommplatform.getInstance().isLogined();
		if (isLogined) {
			NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
		}
		loginState = isLogined ? STATE_LOGGED_IN : STATE_LOGGED_OUT;
		if (isLogined) {
			showLoggedInState();
		} else {
			showLoggedOutState();
		}
		updateLayoutForOrientation();
	}

	public static void callApplyLoginState(NdIncentiveWallActivity activity) {
		activity.applyLoginState();
	}

	/**
	 * Both state renderers reload the rules, so every login change refreshes the list.
	 */
	private void showLoggedInState() {
		loggedInPanel.setVisibility(View.VISIBLE);
		loadLoggedInUser();
		loadRules();
	}

	/**
	 * Cancels any pending portrait and points requests and shows placeholders: the logo portrait,
	 * and loading text with the points icon. It then starts both requests; the user panel loses
	 * its click handler while logged in.
	 */
	private void loadLoggedInUser() {
		if (portraitListener != null) {
			portraitListener.destroy();
			portraitListener = null;
		}
		portraitView.setImageResource(DrawableIds.ndIncentivePortraitLogo);

		portraitListener = new IconCallback(this);
		NdCommplatform.getInstance().ndGetPortrait(
				NdCommplatform.getInstance().getLoginUin(), null, this, portraitListener);
		nicknameView.setText(NdCommplatform.getInstance().getLoginNickName());

		if (pointsListener != null) {
			pointsListener.destroy();
			pointsListener = null;
		}
		pointsView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableIds.ndIncentive91Logo), null, null, null);
		pointsView.setText(getString(StringIds.ndIncentiveLoadMallLoading));
		pointsListener = new PointInfoCallback(this);
		NdIncentive.getInstance().query91ScoreInfo(
				NdCommplatform.getInstance().getLoginUin(), this, pointsListener);
		userInfoPanel.setOnClickListener(null);
	}

	/**
	 * Runs only when logged in and no points request is outstanding. If either check fails, the
	 * pending flag stays set and the query is tried again at the next resume.
	 */
	private void queryPointsIfPending() {
		if (NdCommplatform.getInstance().isLogined() && pointsListener == null) {
			if (pendingPointsQuery) {
				pointsListener = new PointInfoRefreshCallback(this);
				NdIncentive.getInstance().query91ScoreInfo(
						NdCommplatform.getInstance().getLoginUin(), this, pointsListener);
				pendingPointsQuery = false;
			}
		}
	}

	/**
	 * Cancels pending requests and restores the default portrait, nickname and balance text
	 * without the icon. It then makes the user panel clickable through LoginClickListener.
	 */
	private void showLoggedOutUser() {
		if (portraitListener != null) {
			portraitListener.destroy();
			portraitListener = null;
		}

		portraitView.setImageResource(DrawableIds.ndIncentivePortraitLogo);
		nicknameView.setText(getString(StringIds.ndIncentiveNickname));

		if (pointsListener != null) {
			pointsListener.destroy();
			pointsListener = null;
		}
		pointsView.setText(getString(StringIds.ndIncentiveBalance));
		pointsView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		userInfoPanel.setOnClickListener(new LoginClickListener(this));
	}

	/**
	 * Replaces any existing dialog, so only one is held at a time. The user cannot cancel it, so
	 * it stays until dismissProgress runs.
	 */
	private void showProgress() {
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getString(StringIds.ndIncentiveLoginLoading));
		progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showLoggedOutState() {
		loggedInPanel.setVisibility(View.GONE);
		showLoggedOutUser();
		loadRules();
	}

	/**
	 * Decides orientation from the display's width and height rather than from the configuration.
	 * An 800 by 480 display is landscape, while square and portrait displays both get the portrait
	 * backgrounds.
	 */
	private void updateLayoutForOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int mode;
		if (display.getWidth() == display.getHeight()) {
			mode = Configuration.ORIENTATION_SQUARE;
		} else if (display.getWidth() < display.getHeight()) {
			mode = Configuration.ORIENTATION_PORTRAIT;
		} else {
			mode = Configuration.ORIENTATION_LANDSCAPE;
		}
		if (mode == Configuration.ORIENTATION_LANDSCAPE) {
			applyLandscapeBackground();
		} else {
			applyPortraitBackground();
		}
	}

	private void applyLandscapeBackground() {
		headerPanel.setBackgroundResource(DrawableIds.ndIncentiveHeaderBgH);
		rootLayout.setBackgroundResource(DrawableIds.ndIncentiveTopBgH);
	}

	private void applyPortraitBackground() {
		rootLayout.setBackgroundResource(DrawableIds.ndIncentiveTopBgV);
		headerPanel.setBackgroundResource(DrawableIds.ndIncentiveHeaderBgV);
	}

	/**
	 * Reached only for configuration changes the activity handles itself; it reapplies the
	 * orientation backgrounds.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayoutForOrientation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout id of 0 means the layout resource was not resolved, so the activity finishes
		// without building any views.
		if (LayoutIds.ndIncentiveWallMain == 0) {
			finish();
		} else {
			setContentView(LayoutIds.ndIncentiveWallMain);
			initViews();
			refreshLoginState();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Acts only when the activity is really finishing, not on every pause. For example, opened
		// logged out and now logged in sends LOGIN_STATUS_LOGIN; logged in at both points with a
		// different uin sends LOGIN_STATUS_SWITCH_ACCOUNT; the same uin sends nothing.
		if (isFinishing()) {
			releaseListeners();
			boolean isLogined = NdCommplatform.getInstance().isLogined();
			int status = STATE_NONE;
			if (wasLoggedIn && !isLogined) {
				status = NdIncentiveWall.LOGIN_STATUS_LOGOUT;
			} else if (!wasLoggedIn && isLogined) {
				status = NdIncentiveWall.LOGIN_STATUS_LOGIN;
			} else if (wasLoggedIn && isLogined) {
				if (!loginUin.equals(NdCommplatform.getInstance().getLoginUin())) {
					status = NdIncentiveWall.LOGIN_STATUS_SWITCH_ACCOUNT;
				}
			}
			if (status != STATE_NONE) {
				Intent intent = new Intent();
				intent.setAction(NdIncentiveWall.ACTION);
				intent.putExtra(NdIncentiveWall.LOGIN_STATUS_EXTRA, status);
				// Restricts the broadcast to receivers in this app's package.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks login and any pending points query each time the screen returns to the
		// foreground, such as after enterMall has opened the mall.
		refreshLoginState();
		queryPointsIfPending();
		hideKeyboard(rootLayout);
	}
}
