/*
 * Two service endpoints, each carrying the path segment that UrlBuilder appends.
 */
package com.nd.commplatform.request;

/**
 * The platform service a request goes to; its path follows the base address.
 */
public enum ServiceType {
	TYPE_C("c"),
	TYPE_D("d");

	/**
	 * Package-private, so only code in this package, such as UrlBuilder, reads it.
	 */
	final String path;

	ServiceType(String path) {
		this.path = path;
	}
}
