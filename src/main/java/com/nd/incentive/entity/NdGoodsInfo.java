/*
 * Full description of one gift. It extends the base gift data with detail text, usage notes, game
 * server names, the app that delivers by server, and whether the user has already exchanged the
 * gift. Every field is stored and returned exactly as given, and hasExchanged is not limited to 0
 * and 1 even though only those two values are documented.
 */
package com.nd.incentive.entity;

import java.util.List;

public class NdGoodsInfo extends NdGoodsInfoBase {
	private List<String> gameAppServerNames; // 游戏区服名列表

	// 商品详情
	private String			 detail;		// 描述

	private String			 exchangeNo;	// 该礼品的使用说明

	/**
	 * The server delivery app id is a String, unlike the int app ids in other entities.
	 */
	private String			 deliverByServerAppID;
	private String			 deliverByServerAppName;
	
	// 用户兑换情况
	private int              hasExchanged;  // 0: 并没有兑换过, 1: 兑换过

	public String getDeliverByServerAppID() {
		return deliverByServerAppID;
	}

	public String getDeliverByServerAppName() {
		return deliverByServerAppName;
	}
	
	/*
	 * 商品详情
	 */
	public String getDetail() {
		return detail;
	}
	
	public String getExchangeNo() {
		return exchangeNo;
	}
	
	/*
	 * 游戏区服名列表
	 */
	public List<String> getGameAppServerNames() {
		return gameAppServerNames;
	}
	
	/**
	 * 0: 并没有兑换过, 1: 兑换过
	 */
	public int getHasExchanged() {
	    return hasExchanged;
	}

	public void setDeliverByServerAppID(String deliverByServerAppID) {
		this.deliverByServerAppID = deliverByServerAppID;
	}

	public void setDeliverByServerAppName(String deliverByServerAppName) {
		this.deliverByServerAppName = deliverByServerAppName;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setExchangeNo(String exchangeNo) {
		this.exchangeNo = exchangeNo;
	}

	/**
	 * Keeps the caller's list reference instead of a copy, so outside edits to that list appear
	 * through the getter.
	 */
	public void setGameAppServerNames(List<String> gameAppServerNames) {
		this.gameAppServerNames = gameAppServerNames;
	}
	
	/**
	 * set the status of this goods' exchangetion.
	 * @param hasExchanged 0: 并没有兑换过, 1: 兑换过
	 */
	public void setHasExchanged(int hasExchanged) {
	    this.hasExchanged = hasExchanged;
	}
}
