/*
 * One gift order record: order and gift ids, source app, gift name, quantity, points consumed,
 * status, usage notes and exchange time. Each field is stored and returned unchanged.
 */
package com.nd.incentive.entity;

public class NdOrdersInfo {
	private String orderNo; //礼品订单的ID
	private String goodsId; //礼品ID
	private int appId; //来源游戏ID
	private String goodsName ; //礼品名称
	/**
	 * The quantity is a double, whereas the consumption record entity keeps its count as an int.
	 */
	private double count; //兑奖数量
	private int consumePoint; //消耗积分数量
	/**
	 * Status codes are not defined here, and any int is accepted.
	 */
	private int status; //状态
	private String exchangeNo; //礼品使用说明
	/**
	 * The exchange time stays a string; no parsing or format check happens.
	 */
	private String createTime; //兑换时间
	
	public int getAppId() {
		return appId;
	}
	
	public int getConsumePoint() {
		return consumePoint;
	}
	
	public double getCount() {
		return count;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public String getExchangeNo() {
		return exchangeNo;
	}
	
	public String getGoodsId() {
		return goodsId;
	}
	
	public String getGoodsName() {
		return goodsName;
	}
	
	public String getOrderNo() {
		return orderNo;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setAppId(int appId) {
		this.appId = appId;
	}
	
	public void setConsumePoint(int consumePoint) {
		this.consumePoint = consumePoint;
	}
	
	public void setCount(double count) {
		this.count = count;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public void setExchangeNo(String exchangeNo) {
		this.exchangeNo = exchangeNo;
	}
	
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
}
