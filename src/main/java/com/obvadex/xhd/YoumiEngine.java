/*
 * Static helper around the Youmi ad SDK that shares one Context. setContext must run before init
 * or showSpotAds, because both pass mContext to the SDK.
 */
package com.obvadex.xhd;

import android.content.Context;
import android.util.Log;

import net.youmi.android.AdManager;
import net.youmi.android.dev.OnlineConfigCallBack;
import net.youmi.android.spot.SpotManager;

public class YoumiEngine {
	private static Context mContext;
	
	public static void setContext(Context context)
	{
		mContext = context;
	}
	
	public static void init(){
        AdManager.getInstance(mContext).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET",false);
        
        AdManager.getInstance(mContext).setEnableDebugLog(false);
        
        // 提前从服务器获取广告数据，缓存到本地
        SpotManager.getInstance(mContext).loadSpotAds();
        
        //设置2次广告请求/展示之间的间隔
         SpotManager.getInstance(mContext).setShowInterval(60);//设置为60秒间隔
        
    }
    
    public static void showSpotAds(){
    	String strkey = "showAbs";
		// Looks up the online config key showAbs asynchronously. Spot ads are shown only when the
		// reply is for that key with the value "1", and a failure is only logged.
		AdManager.getInstance(mContext).asyncGetOnlineConfig(strkey, new OnlineConfigCallBack(){
		    @Override 
		    public void onGetOnlineConfigSuccessful(String key, String value) {
		        // 获取在线参数成功
		    	if(key.equals("showAbs") && value.equals("1"))
		    	{
		    		
		    		Log.i(key,"onGetOnlineConfigSuccessful!!!!! value =" + value);
			        SpotManager.getInstance(mContext).showSpotAds(mContext);
		    	}
		    }

			@Override
			public void onGetOnlineConfigFailed(String key) {
				Log.i(key,"onGetOnlineConfigFailed!!!!!");
			}


		});
    }
    
}
