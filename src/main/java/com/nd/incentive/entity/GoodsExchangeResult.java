/*
 * Holds the outcome of a goods exchange: whether it succeeded, a failure text, order and exchange
 * identifiers, expiry data and the remaining counts and balance. There is no logic. Every field
 * starts at the Java default (false, null or 0) until a setter runs, so a freshly built instance
 * reads as a failed exchange with no description.
 */
package com.nd.incentive.entity;

public class GoodsExchangeResult {
	private boolean	success;				// 是否兑换成功
	private String	description;			// 失败描述
	private long	expirePoint;
	/**
	 * The expiry time is kept as text and never parsed, so its format is whatever the caller
	 * supplies.
	 */
	private String	expireTime;
	private String	exchangeNumber;
	private String	orderNo;
	/**
	 * This is an int, unlike the long point fields beside it.
	 */
	private int		remainExchangeNumber;
	private long 	availablePoint;			// 积分余额

	public GoodsExchangeResult() {

	}

	public long getAvailablePoint() {
		return availablePoint;
	}

	public String getDescription() {
		return description;
	}

	public String getExchangeNumber() {
		return exchangeNumber;
	}

	public long getExpirePoint() {
		return expirePoint;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public int getRemainExchangeNumber() {
		return remainExchangeNumber;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAvailablePoint(long availablePoint) {
		this.availablePoint = availablePoint;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExchangeNumber(String exchangeNumber) {
		this.exchangeNumber = exchangeNumber;
	}

	public void setExpirePoint(long expirePoint) {
		this.expirePoint = expirePoint;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setRemainExchangeNumber(int remainExchangeNumber) {
		this.remainExchangeNumber = remainExchangeNumber;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
