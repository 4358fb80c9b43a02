/*
 * Game launch activity that sets up SDK, advertising and analytics services and then starts the
 * game from external storage. onCreate first calls ExtractRes on the res folder and the
 * EasyGame_XHD/res path under getSDPath; when that returns true, nothing else runs.
 */
package com.obvadex.xhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;

import com.TQFramework.NDLoginAdapter;
import com.TQFramework.TQFrameworkActivity;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class NDGreenSnakeActivity extends TQFrameworkActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
		
		if(ExtractRes("res",getSDPath()+"/EasyGame_XHD/res")){
		}else{
			NDLoginAdapter.sharedInstance().Use91Sdk(this);
			
			YoumiEngine.setContext(this);
			setContentView(R.layout.activity_mtamain);
			String appkey = "YOUR_MTA_APP_KEY";
			StatConfig.setDebugEnable(false);
			StatService.startStatService(this, appkey, "1.8.0");
			StatService.trackCustomEndEvent(this, "onCreate", "");

			UmengUpdateAgent.update(this);
			MobclickAgent.updateOnlineConfig(this);
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			// Without mounted external storage the game is not entered. The dialog's button
			// finishes the activity and kills the process.
			if(sdCardExist){
				EnterGame(getSDPath()+ "/EasyGame_XHD/res");
			}else{
				new AlertDialog.Builder(this).setTitle("错误")
				.setMessage("检测不到SDCard")
				.setPositiveButton("确认",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog,int which){
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				})
				.show();
			}
		}
		
	}

	 @Override
	 public void onResume(){
	 	super.onResume();
	 	// Pairs with the MobclickAgent.onPause call in onPause for Umeng's session tracking.
	 	MobclickAgent.onResume(this);
	 } 
	
	 @Override
	 public void onPause(){
	 	super.onPause();
	 	MobclickAgent.onPause(this);
	 }
	
	public String getSDPath(){ 
		File sdDir = Environment.getExternalStorageDirectory();//获取根目录 
		if (sdDir != null) {
			return sdDir.toString(); 
		}else{
			// With no storage directory the path is empty, so callers build "/EasyGame_XHD/res"
			// from the filesystem root.
			return "";
		}
		
	}
}
