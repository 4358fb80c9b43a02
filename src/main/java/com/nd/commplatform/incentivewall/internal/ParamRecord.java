/*
 * Package-private holder for a key, value, type, extra text and code.
 */
package com.nd.commplatform.incentivewall.internal;

class ParamRecord {
	String key;

	String value;

	String type;

	String extra;

	int code;

}
