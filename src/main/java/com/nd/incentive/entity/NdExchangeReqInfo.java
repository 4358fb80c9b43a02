/*
 * Request data for exchanging points for a gift: which goods and how many, who the user is, and
 * the delivery details. The three constants define codes 1 to 3 for material flow, exchange code
 * and game server. The class never checks any field against them. Receipt fields (consignee,
 * phone, address) and game fields (app and server name) are stored independently, and any of them
 * may stay null.
 */
package com.nd.incentive.entity;

public class NdExchangeReqInfo {
	// 物资流通
	public static final int	MATERIAL_FLOW	= 1;

	// 兑换码
	public static final int	EXCHANGE_CODE	= 2;

	// 游戏服务器
	public static final int	SERVER			= 3;

	private String			goodsId;			// 礼品Id

	/**
	 * The count is accepted as given; there is no check against zero or negative counts.
	 */
	private int				exchangeCount;		// 礼品兑换数量

	/**
	 * The user identifier is held as text, not as a number.
	 */
	private String			uin;				// 用户标识UIN

	private String			userName;			// 帐号名

	/**
	 * The goods type id is a plain int with no link to the constants above.
	 */
	private int				goodsTypeId;		// 礼品类型Id

	private String			consignee;			// 收货人姓名

	private String			telephone;			// 收货人联系方式

	private String			receiptAddress;		// 收货人地址

	private String			gameAppName;		// 收货人游戏名

	private String			gameAppServerName;	// 收货人游戏区服名

	/**
	 * Any int is stored; nothing restricts this to the 1 to 3 codes defined above.
	 */
	private int				deliverTypeId;		// 投放方式Id

	public String getConsignee() {
		return consignee;
	}

	public int getDeliverTypeId() {
		return deliverTypeId;
	}

	public int getExchangeCount() {
		return exchangeCount;
	}

	public String getGameAppName() {
		return gameAppName;
	}

	public String getGameAppServerName() {
		return gameAppServerName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public int getGoodsTypeId() {
		return goodsTypeId;
	}

	public String getReceiptAddress() {
		return receiptAddress;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUin() {
		return uin;
	}

	public String getUserName() {
		return userName;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setDeliverTypeId(int deliverTypeId) {
		this.deliverTypeId = deliverTypeId;
	}

	public void setExchangeCount(int exchangeCount) {
		this.exchangeCount = exchangeCount;
	}

	public void setGameAppName(String gameAppName) {
		this.gameAppName = gameAppName;
	}

	public void setGameAppServerName(String gameAppServerName) {
		this.gameAppServerName = gameAppServerName;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsTypeId(int goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public void setReceiptAddress(String receiptAddress) {
		this.receiptAddress = receiptAddress;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
