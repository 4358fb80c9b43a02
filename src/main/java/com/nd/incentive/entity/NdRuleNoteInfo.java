package com.nd.incentive.entity;

/**
 * Pairs a rule id with its note. An unset ruleId reads as 0.
 */
public class NdRuleNoteInfo {

	private int ruleId;// 类型Id
	private String note;// 描述

	/**
	 * @return 返回 note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @return 返回 ruleId
	 */
	public int getRuleId() {
		return ruleId;
	}

	/**
	 * @param note 设置 note
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @param ruleId 设置 ruleId
	 */
	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

}
