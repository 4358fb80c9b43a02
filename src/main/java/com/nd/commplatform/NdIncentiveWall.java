package com.nd.commplatform;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.incentivewall.internal.DataManager;
import com.nd.commplatform.incentivewall.internal.Settings;
import com.nd.commplatform.incentivewall.internal.WallHolder;
import com.nd.commplatform.incentivewall.internal.WallStateCallback;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.NdIncentive;
import com.nd.incentive.activity.NdIncentiveWallActivity;
import com.nd.incentive.entity.NdPointInfo;
import com.nd.incentive.widget.NdToast;

/**
 * 此类为管理应用积分墙
 */
public final class NdIncentiveWall 
{
	/**
	 * 未知用户状态
	 */
	public static final int LOGIN_STATUS_UNKNOWN = 0;
	/**
	 * 登录用户
	 */
	public static final int LOGIN_STATUS_LOGIN   = 1;
	/**
	 * 未登录用户
	 */
	public static final int LOGIN_STATUS_LOGOUT  = 2;
	/**
	 * 切换账户
	 */
	public static final int LOGIN_STATUS_SWITCH_ACCOUNT  = 3;
	
	/**
	 * 状态广播频道
	 */
	public static final String ACTION = "com.nd.commplatform.incentivewall";
	/*
	 * 用户登录状态
	 */
	public static final String LOGIN_STATUS_EXTRA  = "login_status";
	
	/**
	 * Written to the log at the end of initialize.
	 */
	private final String version = "1.0.5";
	
	/**
	 * -1 means the switch is not known yet. While it stays -1, query91ScoreAvailable asks the
	 * server. After that it answers from this field: 0 means false, any other value means true.
	 */
	private int score91Switch = -1;
	private NdIncentiveWall()
	{
		
	}
	
	// the argument is ignored
	public NdIncentiveWall(NdIncentiveWall wall)
	{
		this();
	}
	
	// stores the cached 91 score switch state
	public static void setScore91Switch(NdIncentiveWall wall, int value)
	{
		// Storing -1 here makes the next query91ScoreAvailable go to the server again.
		wall.score91Switch = value;
	}
	
	public static NdIncentiveWall getInstance() 
	{
		return WallHolder.get();
	}
	
	/**
	 * 显示获得金额提示框
	 * @param ctx 上下文
	 * @param amount 获得金额
	 */
	public static void showAwardToast(Context ctx, int amount)
	{
		Toast openToast = new Toast(ctx);
		openToast.setGravity(Gravity.CENTER, 0, 0);
		openToast.setDuration(Toast.LENGTH_SHORT);
		NdToast toast = new NdToast(ctx);
		openToast.setView(toast.showNumber(amount));
		openToast.show();
	}
	
	/**
	 * 进入激励商城界面
	 * @param ctx 上下文
	 */
	public void enterIncentiveMall(Context ctx) 
	{
		// The one-argument overload always opens the mall with task id 0.
		int taskId = 0;
		NdIncentive.getInstance().enterIncentiveMall(ctx, taskId);
	}
	
	/**
	 * 进入激励商城界面
	 * @param ctx 上下文
	 */
	public void enterIncentiveMall(Context ctx, int taskId) 
	{
		NdIncentive.getInstance().enterIncentiveMall(ctx, taskId);
	}
	
	/**
	 * 进入积分墙界面
	 * @param ctx 上下文
	 */
	public void enterIncentiveWall(Context ctx) 
	{
		Intent intent = new Intent();
		intent.setClass(ctx, NdIncentiveWallActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 获取登录昵称
	 * @return 登录昵称
	 */
	public String getLoginNickName() 
	{
		return NdCommplatform.getInstance().getLoginNickName();
	}

	/**
	 * 获取登录uin
	 * @return 登录uin
	 */
	public String getLoginUin() 
	{
		return NdCommplatform.getInstance().getLoginUin();
	}

	/**
	 * 获取session
	 * @return session
	 */
	public String getSessionId() 
	{
		return NdCommplatform.getInstance().getSessionId();
	}
	/**
	 * 初始化
	 * @param ctx 上下文
	 * @param setting 应用配置信息
	 */
	public void initialize(Context ctx, NdIncentiveWallSetting setting) 
	{
		NdAppInfo appInfo = new NdAppInfo();
		appInfo.setCtx(ctx);
		appInfo.setAppId(setting.getAppId());
		appInfo.setAppKey(setting.getAppKey());
		// The platform must be initialised before isLogined and getToken are used below.
		NdCommplatform.getInstance().initial(0, appInfo);
		NdIncentive.getInstance().init(ctx);
		
		// When logged in, the platform token goes to the incentive module. Otherwise DataManager
		// takes the app id and the app key, and its cached config
		// and token are cleared.
		if (isLogined())
		{
			NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
		}
		else
		{
			DataManager.getInstance().setAppId(setting.getAppId());
			DataManager.getInstance().setAppKey(setting.getAppKey());
			
			DataManager.getInstance().setConfigData(null);
			DataManager.getInstance().setToken(null);
		}
		// No listener is passed, so the switch answer reaches no caller from here.
		query91ScoreAvailable(ctx, null);

		Log.d("91IncentiveWall", version);
	}

	/**
	 * 判断是否自动登录
	 * @param ctx 上下文
	 * @return 自动登录返回true,否则返回false
	 */
	public boolean isAutoLogin(Context ctx) 
	{
		return NdCommplatform.getInstance().isAutoLogin(ctx);
	}

	/**
	 * 是否已登录
	 * @return 已登录状态返回true,否则返回false
	 */
	public boolean isLogined() 
	{
		return NdCommplatform.getInstance().isLogined();
	}

	/**
	 * 应用更新
	 * @param ctx 上下文
	 * @param listener 回调函数
	 */
	public void ndAppVersionUpdate(Context ctx, NdCallbackListener<Integer> listener) 
	{
		NdCommplatform.getInstance().ndAppVersionUpdate(ctx, listener);
	}

	public void ndLogin(Context ctx, NdMiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		NdCommplatform.getInstance().ndLogin(ctx, onLoginProcessListener);
	}
	
	/**
	 * 注销用户
	 * @param nRequireFlag 需求标志
	 * @param ctx 上下文
	 */
	public void ndLogout(int nRequireFlag,Context ctx) 
	{
		NdCommplatform.getInstance().ndLogout(nRequireFlag, ctx);
		// Clears the stored login token after the platform logout, whatever that call did.
		Settings.loginToken = null;
	}
	
	
	/**
	 * 查询91积分开关
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public void query91ScoreAvailable(Context context, NdCallbackListener<Boolean> listener)
	{
		// Cached answer: the listener is called at once with code 0 and no request is sent. A null
		// listener makes this a no-op.
		if (score91Switch != -1)
		{
			Boolean result = score91Switch != 0;
			if (listener != null)
			{
				listener.callback(0, result);
			}
			return;
		}
		
		// Hands over the current platform token before each query, so the query uses the present
		// session.
		if (isLogined())
		{
			NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
		}
		
		NdIncentive.getInstance().query91ScoreSwitch(context, new WallStateCallback(this, listener));
	}

	/**
	 * 查询91积分信息
	 * @param source_id 渠道用户标识
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public void query91ScoreInfo(String source_id, Context context, NdCallbackListener<NdPointInfo> listener) 
	{
		// The token is refreshed here for the same reason as in query91ScoreAvailable.
		if (isLogined())
		{
			NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
		}
		NdIncentive.getInstance().query91ScoreInfo(source_id, context, listener);
	}
}
