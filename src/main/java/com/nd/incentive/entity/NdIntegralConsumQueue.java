/*
 * A paged list of consumption records, plus a total consumed figure that is set separately from
 * the list.
 */
package com.nd.incentive.entity;

public class NdIntegralConsumQueue extends NdPageList<NdIntegralConsum> {
	private int totalConsume;

	public int getTotalConsume() {
		return totalConsume;
	}

	public void setTotalConsume(int totalConsume) {
		this.totalConsume = totalConsume;
	}
}
