/*
 * Base gift data: images, id, name, per-user limit, point cost, stock, delivery type, goods type
 * and an exchangeable flag. The detailed goods entity extends it. It repeats the delivery-type
 * constants 1 to 3 that the exchange request entity also defines.
 */
package com.nd.incentive.entity;

/**
 * 礼品数据包装类
 */
public class NdGoodsInfoBase {
	// 物资流通
	public static final int	MATERIAL_FLOW		= 1;

	// 兑换码
	public static final int	EXCHANGE_CODE		= 2;

	// 游戏服务器
	public static final int	SERVER				= 3;

	private String			bigImageUrl;		// 礼品大图片

	private String			smallImageUrl;		// 礼品小图片

	private String			goodsId;			// 礼品id

	private String			goodsName;			// 礼品名字

	/**
	 * The limit, cost and stock are longs, so values beyond int range are kept intact.
	 */
	private long			maxExchangeNumber;	// 当前用户的限兑数

	private long			pointNumberNeed;	// 礼品兑换所需的积分

	private long			storageCount;		// 商品库存数量

	private int				deliverTypeID;		// 投放方式Id

	private int				goodsTypeId;		// 商品种类

	/**
	 * There is no boolean setter, so this can only change through the int-taking setter below.
	 */
	private boolean			canExchange;
	public String getBigImageUrl() {
		return bigImageUrl;
	}

	/*
	 * 投放方式
	 */
	public int getDeliverTypeID() {
		return deliverTypeID;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;

	}

	public int getGoodsTypeId() {
		return goodsTypeId;
	}

	public long getMaxExchangeNumber() {
		return maxExchangeNumber;
	}

	public long getPointNumberNeed() {
		return pointNumberNeed;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public long getStorageCount() {
		return storageCount;
	}
	public boolean isCanExchange() {
		return canExchange;
	}
	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	/**
	 * Takes an int flag. 0 sets false, 1 sets true, and any other value leaves the previous state
	 * untouched, so a fresh object given 2 stays false.
	 */
	public void setCanExchange(int canExchange) {
		if (canExchange == 0)
            this.canExchange = false;
        else if (canExchange == 1)
            this.canExchange = true;
	}

	public void setDeliverTypeID(int deliverTypeID) {
		this.deliverTypeID = deliverTypeID;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsTypeId(int goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public void setMaxExchangeNumber(long maxExchangeNumber) {
		this.maxExchangeNumber = maxExchangeNumber;
	}

	public void setPointNumberNeed(long pointNumberNeed) {
		this.pointNumberNeed = pointNumberNeed;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public void setStorageCount(long storageCount) {
		this.storageCount = storageCount;
	}
}
