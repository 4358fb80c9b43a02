/*
 * Static URL assembly for platform calls from a changeable base address, the service path, the
 * action number and the current session token.
 */
package com.nd.commplatform.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the platform's request URLs. The base address is not final, like ApiConfig's URLs: a run
 * sets it, or gives it as the system property nd.platform.url, which init applies.
 */
public final class UrlBuilder {
	public static String baseUrl = "http://service.example/platform/";

	public static void init() {
		String url = System.getProperty("nd.platform.url");
		// An empty property is ignored, so only a non-empty value replaces the base.
		if (url != null && url.length() > 0) {
			baseUrl = url;
		}
	}

	/**
	 * For example act 52 on TYPE_C while logged in with session abc gives
	 * baseUrl + "c?Act=52&SessionId=abc".
	 */
	public static String buildUrl(int act, ServiceType type) {
		// With no session the URL still carries SessionId, just with an empty value.
		String session = UserSession.sessionToken == null ? "" : UserSession.sessionToken;
		try {
			// Encoding keeps characters such as & or = in a token from splitting the query.
			session = URLEncoder.encode(session, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The path is appended directly, so the base must end with a slash.
		return baseUrl + type.path + "?Act=" + act + "&SessionId=" + session;
	}
}
