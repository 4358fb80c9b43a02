package com.nd.incentive.entity;

/**
 * One voucher of the user. The fields are public, like those of NdAwardIncentiveResult.
 */
public class NdVoucherIncentiveInfo {

	public int type;
	public String typeName;
	public String typeNote;
	public String typeEx;
	public String code;
	public String startTime;
	public String expireTime;
	public int used;

	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTypeNote() {
		return typeNote;
	}

	public String getTypeEx() {
		return typeEx;
	}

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

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setTypeNote(String typeNote) {
		this.typeNote = typeNote;
	}

	public void setTypeEx(String typeEx) {
		this.typeEx = typeEx;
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
