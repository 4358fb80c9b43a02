/*
 * A HashMap subclass used for request params, with add as another name for put.
 */
package com.nd.commplatform.request;

import java.util.HashMap;

/**
 * A request's params; add is put.
 */
public class RequestParams<K, V> extends HashMap<K, V> {
	/**
	 * Needed because HashMap is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public void add(K key, V value) {
		put(key, value);
	}
}
