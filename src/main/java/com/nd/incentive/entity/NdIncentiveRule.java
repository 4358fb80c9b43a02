/*
 * Incentive rule data whose three is-methods classify a rule from ruleId and rulePoint alone.
 */
package com.nd.incentive.entity;

/**
 * 激励规则数据类
 */
public class NdIncentiveRule {
	private String conchIconUrl; // 海螺图标url

	private int    ruleId;       // 激励规则id

	private int    rulePoint;    // 激励规则获得的点数
	
	private String taskName;
	
	private boolean complete;

	public String getConchIconUrl() {
		return conchIconUrl;
	}

	public int getRuleId() {
		return ruleId;
	}

	public int getRulePoint() {
		return rulePoint;
	}

	/**
	 * 是否“咕币活动”
	 */
	public boolean isCoinActivity() {
		// True for a positive id with no positive points, for example ruleId 3 with rulePoint 0.
		return ruleId > 0 && rulePoint <= 0;
	}

	/**
	 * 是否“咕币激励”
	 */
	public boolean isCoinValue() {
		// True for a positive id with positive points, for example ruleId 3 with rulePoint 10.
		return ruleId > 0 && rulePoint > 0;
	}

	/**
	 * 是否“海螺活动”，非产生咕币的激励任务
	 */
	public boolean isConch() {
		// True for any id of zero or below, whatever the points. Together with the two checks
		// above, exactly one of the three holds for every rule, and a fresh object with ruleId 0
		// counts here.
		return ruleId <= 0;
	}

	public void setConchIconUrl(String conchIconUrl) {
		this.conchIconUrl = conchIconUrl;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public void setRulePoint(int rulePoint) {
		this.rulePoint = rulePoint;
	}

	/**
	 * @return 返回taskName
	 */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * @param taskName 设置taskName
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	public boolean isComplete() {    
	    return complete;
	}
	
	public void setComplete(boolean complete) {
	    this.complete = complete;
	}
}
