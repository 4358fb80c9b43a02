package com.nd.incentive;

import android.content.Context;

import com.nd.commplatform.incentivewall.internal.DataManager;
import com.nd.commplatform.incentivewall.internal.Settings;
import com.nd.incentive.entity.NdAwardIncentiveResult;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPointInfo;
import com.nd.incentive.entity.NdRuleInfo;
import com.nd.incentive.entity.NdRuleNoteInfo;
import com.nd.incentive.entity.NdRuleUseStatus;

/**
 * 
 * NdIncentive
 * 
 * 激励墙API
 * 
 *
 */
public class NdIncentive {

	/**
	 * Created on the first getInstance() call, with no locking.
	 */
	private static NdIncentive instance = null;

	private NdIncentive(){}

	public static NdIncentive getInstance(){
		if(null == instance){
			instance = new NdIncentive();
		}
		return instance;
	}

	/**
	 * 初始化激励墙
	 * 
	 */
	public void init(Context mContext){
		// Every method of this class forwards to the DataManager singleton.
		DataManager.getInstance().init(mContext);
	}
	
	/**
	 * 加分 
	 * 
	 * @param ruleId
	 *            规则Id
	 * @param uin
	 *            开发商游戏内用户帐号
	 * @param point
	 *            增减分值
	 * @param mCallbackListener
	 *            查询结果返回后的回调
	 * 
	 */
	public void add91Score(int ruleId, String uin, String operate,int point, 
			Context mContext, NdCallbackListener<NdAwardIncentiveResult> mCallbackListener){
		// DataManager takes point before operate, the reverse of this method's parameter order.
		DataManager.getInstance().queryAwardIncentive(ruleId, uin, point, operate, mContext,
				mCallbackListener);
	}
	/**
	 *加分
	 *
	 *@param
	 *		ruleId
	 *				规则id
	 *@param
	 *			uin
	 *				开发商游戏内用户编号
	 *@param
	 *			mContext
	 *				context
	 *@param
	 *			mCallbackListener
	 *				查询结果返回后的回调
	 *
	 */
	public void add91Score(int ruleId, String uin, String operate, Context mContext
			,NdCallbackListener<NdAwardIncentiveResult> mCallbackListener){
		// This overload sends a point value of 0.
		DataManager.getInstance().queryAwardIncentive(ruleId, uin, 0, operate, mContext, mCallbackListener);
	}
	/** 
	 * 进入激励商城
	 * 
	 * @param mContext
	 * 			context
	 */
	public void enterIncentiveMall(Context mContext, int mode){
		DataManager.getInstance().openMall(mContext, mode);
	}
	/**
	 * 设置token
	 * 
	 * @param token
	 *            
	 */
	public void setToken(byte[] token){
		// The token array is passed through unchanged.
		DataManager.getInstance().applyConfig(token);
	}
	/** 
	 * 获取积分信息
	 * 
	 * @param uin
	 *            开发商游戏内用户编号
	 * @param
	 * 			mContext
	 * 			  context
	 * @param mCallbackListener
	 * 			  查询结果返回后的回调
	 * 
	 */
	public void query91ScoreInfo(String uin, Context mContext, 
			NdCallbackListener<NdPointInfo> mCallbackListener){
		DataManager.getInstance().queryPointInfo(uin, mContext, mCallbackListener);
	}
	
	/** 
	 * 积分开关
	 * @param mCallbackListener
	 * 			  查询结果返回后的回调
	 * 
	 */
	public void query91ScoreSwitch(Context mContext,
			NdCallbackListener<Boolean> mCallbackListener){
		DataManager.getInstance().queryAccountStatus(mContext, mCallbackListener);
	}
	
	/** 
	 * 查询应用积分所有加分规则
	 * 
	 * @param mContext
	 * 			  context
	 * @param mCallbackListener
	 * 			  查询结果返回后的回调
	 * 
	 */
	public void queryAppRuleList(Context mContext, 
			NdCallbackListener<NdPageList<NdRuleInfo>> mCallbackListener){
		// The rule list is scoped to DataManager's app id, sent as a decimal string.
		// queryAppRuleNoteList does the same.
		DataManager.getInstance().queryRuleList(
				String.valueOf(DataManager.getInstance().getAppId()), mContext, mCallbackListener);
	}
	
	/** 
	 * 查询某个用户的某个规则使用情况 
	 * 
	 * @param ruleID
	 * 			  规则id
	 * @param uin
	 * 			  开发商游戏内用户编号
	 * @param
	 * 			mContext
	 * 			   context
	 * @param mCallbackListener
	 * 			  查询结果返回后的回调
	 * 
	 */
	public void queryUserStatus(int ruleID, String uin, Context mContext,
			NdCallbackListener<NdRuleUseStatus> mCallbackListener){
		DataManager.getInstance().queryRuleUseStatus(ruleID, uin, mContext, mCallbackListener);
		}
	/**
	 * 获得规则的详细信息
	 * 
	 * @param ruleID
	 * 			  规则id
	 * 
	 * 
	 */
	public void queryRuleItem(int ruleID ,
			NdCallbackListener<NdRuleInfo> mCallbackListener){
		// Unlike the other queries, this one takes no Context.
		DataManager.getInstance().queryRules(ruleID, mCallbackListener);
	}
	/**
	 * 加分记录
	 * 
	 * @param mContext
	 *                 context
	 * @param mCallbackListener
	 *                 查询结果返回后的回调
	 * 
	 */
	public void queryAppRuleNoteList(Context mContext,
			NdCallbackListener<NdPageList<NdRuleNoteInfo>> mCallbackListener){
		DataManager.getInstance().queryRuleNotes(
				String.valueOf(DataManager.getInstance().getAppId()), mContext, mCallbackListener);
	}
	
	/**
	 * 设置网络开关
	 * @param externalNet
	 *            是否外网
	 * */
	public void setTextExternalNet(boolean externalNet) {
		// This writes a static field, so the setting is shared by every caller in the process.
		Settings.externalNet = externalNet;
	}
}
