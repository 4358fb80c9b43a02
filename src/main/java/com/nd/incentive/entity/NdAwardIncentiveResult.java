/*
 * Describes the result of an incentive award. It exposes public fields and also matching
 * accessors, so a value can be read or written either directly or through a getter or setter with
 * the same effect. isDone is an int rather than a boolean, while isManual is a boolean whose
 * setter is named setManual.
 */
package com.nd.incentive.entity;

import java.util.List;

public class NdAwardIncentiveResult {

	public String note;

	public int type;

	public String typeNote;

	public String typeName;

	public boolean isManual;

	public int added;
	
	public int isDone;

	public String typeEx;

	/**
	 * The list is kept by reference, and no copy is made when it is set.
	 */
	public List<NdIncentiveExInfo> listEx;

	public int getAdded() {
		return added;
	}

	public int getIsDone() {
		return isDone;
	}

	public List<NdIncentiveExInfo> getListEx() {
		return listEx;
	}

	public String getNote() {
		return note;
	}

	public int getType() {
		return type;
	}

	public String getTypeEx() {
		return typeEx;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTypeNote() {
		return typeNote;
	}

	public boolean isManual() {
		return isManual;
	}

	public void setAdded(int added) {
		this.added = added;
	}

	public void setIsDone(int isDone) {
		this.isDone = isDone;
	}

	public void setListEx(List<NdIncentiveExInfo> listEx) {
		this.listEx = listEx;
	}

	public void setManual(boolean isManual) {
		this.isManual = isManual;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeEx(String typeEx) {
		this.typeEx = typeEx;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setTypeNote(String typeNote) {
		this.typeNote = typeNote;
	}

}
