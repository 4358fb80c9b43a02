/*
 * One points-consumption record: type, object id, name and count, points spent, remark and
 * creation time, all stored without checks.
 */
package com.nd.incentive.entity;

public class NdIntegralConsum {
	private int consumeType;

	private String objName;

	private String remark;

	private String createTime;

	private int objCount;

	private int point;

	private String objId;

	public int getConsumeType() {
		return consumeType;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Returns the int count widened to double, so a stored 3 comes back as 3.0, while the setter
	 * still takes an int.
	 */
	public double getObjCount() {
		return objCount;
	}

	public String getObjId() {
		return objId;
	}

	public String getObjName() {
		return objName;
	}

	public int getPoint() {
		return point;
	}

	public String getRemark() {
		return remark;
	}

	public void setConsumeType(int consumeType) {
		this.consumeType = consumeType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setObjCount(int objCount) {
		this.objCount = objCount;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
