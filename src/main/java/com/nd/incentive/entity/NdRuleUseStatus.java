/*
 * Usage state of one rule: persistent and total counts, last use time, next points, cycle time and
 * cycle count. Every setter stores its value as given.
 */
package com.nd.incentive.entity;

import java.util.Date;

public class NdRuleUseStatus {
	private int persistCount;

	private int totalCount;

	/**
	 * Date fields are stored by reference, so changing the Date passed in also changes what the
	 * getter returns.
	 */
	private Date lastTime;

	private int nextPoints;

	private Date circleTime;

	private int circleCount;

	public int getCircleCount() {
		return circleCount;
	}

	public Date getCircleTime() {
		return circleTime;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public int getNextPoints() {
		return nextPoints;
	}

	public int getPersistCount() {
		return persistCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCircleCount(int circleCount) {
		this.circleCount = circleCount;
	}

	public void setCircleTime(Date circleTime) {
		this.circleTime = circleTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}

	public void setNextPoints(int nextPoints) {
		this.nextPoints = nextPoints;
	}

	public void setPersistCount(int persistCount) {
		this.persistCount = persistCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
