/*
 * A paged list of earning records, with an overall earned total kept apart from the list.
 */
package com.nd.incentive.entity;

public class NdIntegralEarnQueue extends NdPageList<NdIntegralEarn> {
	private int	totalGet;

	public int getTotalGet() {
		return totalGet;
	}

	public void setTotalGet(int totalGet) {
		this.totalGet = totalGet;
	}
}
