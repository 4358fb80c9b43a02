/*
 * An immutable pairing of an id with a callback listener of any result type.
 */
package com.nd.commplatform.internal.request;

import com.nd.incentive.NdCallbackListener;

/**
 * One registered callback listener and the id it was registered under.
 */
public class ListenerEntry {
	/**
	 * Both fields are final, so an entry never changes after it is built.
	 */
	public final int id;
	public final NdCallbackListener<?> listener;

	public ListenerEntry(int id, NdCallbackListener<?> listener) {
		this.id = id;
		this.listener = listener;
	}
}
