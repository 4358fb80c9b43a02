/*
 * Serializes a string map into UTF-8 JSON bytes for a request body.
 */
package com.nd.commplatform.request;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Turns a request's params into its body: a JSON object in UTF-8. This is the plain form: the
 * request type travels in the URL and nothing is encrypted, so neither changes the bytes.
 */
public class RequestEncoder {

	public RequestEncoder(byte encrypt, short requestType, Context context) {
	}

	public byte[] encode(HashMap<String, String> params) {
		try {
			// For example, a map holding Act=19 becomes the bytes of {"Act":"19"}, because every
			// value is a string.
			return new JSONObject(params).toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Callers get null only if UTF-8 is unsupported, and Java requires every platform to
			// support it.
			return null;
		}
	}
}
