/*
 * A data holder for a user's point balance, with public fields and plain getters and setters that
 * do no checks.
 */
package com.nd.incentive.entity;

/**
 * 积分信息: the user's points, the points that expire and when. The fields are public, like those of NdAwardIncentiveResult.
 */
public class NdPointInfo {

	public int totalPoint;
	public int expirePoint;
	/**
	 * Kept as text, as received; nothing here parses it.
	 */
	public String expireTime;

	public int getTotalPoint() {
		return totalPoint;
	}

	public int getExpirePoint() {
		return expirePoint;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}

	public void setExpirePoint(int expirePoint) {
		this.expirePoint = expirePoint;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
}
