/*
 * A plain data holder with public fields and matching getters and setters; the setters store
 * values without any checks.
 */
package com.nd.incentive.entity;

/**
 * A voucher code handed out with an award, and when it starts and expires. used is 0 while unused.
 * The fields are public, like those of NdAwardIncentiveResult.
 */
public class NdIncentiveExInfo {

	public String code;
	/**
	 * The start and expire times are kept as text, and nothing here parses them.
	 */
	public String startTime;
	public String expireTime;
	/**
	 * An int rather than a boolean.
	 */
	public int used;

	public String getCode() {
		return code;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public int getUsed() {
		return used;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setUsed(int used) {
		this.used = used;
	}
}
