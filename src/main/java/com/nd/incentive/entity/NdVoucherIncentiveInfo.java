/*
 * Adds the award type's number, name, note and extra text to the voucher fields of
 * NdIncentiveExInfo; every accessor is a plain field read or write.
 */
package com.nd.incentive.entity;

/**
 * One voucher of the user: its code and times, and the type of award it came with.
 */
public class NdVoucherIncentiveInfo extends NdIncentiveExInfo {

	/**
	 * The subclass adds fields only; code, times and used come from the parent.
	 */
	public int type;
	public String typeName;
	public String typeNote;
	public String typeEx;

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

}
