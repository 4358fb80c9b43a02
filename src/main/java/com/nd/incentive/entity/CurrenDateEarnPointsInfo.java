/*
 * Carries two point counts, the latest award and the overall total, and the setters store each
 * value unchecked, so nothing keeps the two consistent.
 */
package com.nd.incentive.entity;

public class CurrenDateEarnPointsInfo {
	private int	pointsGot;   // 上次获得的BB值
	private int	pointsTotal; // 所有获得的BB值

	public int getPointsGot() {
		return pointsGot;
	}

	public int getPointsTotal() {
		return pointsTotal;
	}

	public void setPointsGot(int pointsGot) {
		this.pointsGot = pointsGot;
	}

	public void setPointsTotal(int pointsTotal) {
		this.pointsTotal = pointsTotal;
	}

}
