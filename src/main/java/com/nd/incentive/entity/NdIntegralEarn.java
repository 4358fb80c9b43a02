/*
 * One points-earning record: the awarding rule's id and name, the points, the operation text and
 * the creation time as a string.
 */
package com.nd.incentive.entity;

/**
 * 累加用户积分
 */
public class NdIntegralEarn {
	private String ruleName;

	private String createTime;

	private int ruleId;

	/**
	 * The points are stored as given; nothing here adds them to any total.
	 */
	private int point;

	private String operate;

	public String getCreateTime() {
		return createTime;
	}

	public String getOperate() {
		return operate;
	}

	public int getPoint() {
		return point;
	}

	public int getRuleId() {
		return ruleId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
}
