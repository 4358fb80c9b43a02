/*
 * Gift summary for one app: the number of gifts and the newest gift's name. appId is a String
 * here, and no field is checked.
 */
package com.nd.incentive.entity;

public class NdGoodsStatisticsInfo {
	private String appId;
	private int goodsAmount; //礼品数量
	private String newestGoodsName; //最新礼品名字
	
	
	
	public String getAppId() {
		return appId;
	}
	public int getGoodsAmount() {
		return goodsAmount;
	}
	public String getNewestGoodsName() {
		return newestGoodsName;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setGoodsAmount(int goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	public void setNewestGoodsName(String newestGoodsName) {
		this.newestGoodsName = newestGoodsName;
	}
	

}
