/*
 * Parses a reply body as UTF-8 JSON once, in the constructor, and answers every query from the
 * parsed object. A body that fails to parse leaves json null, and each getter then returns its
 * default instead of throwing.
 */
package com.nd.commplatform.incentivewall.internal;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON reply: the result code under "ResultCode", its message under "Result", and the
 * reply's fields at the top level. A body that is not a JSON object is not valid.
 */
public class HttpResponse {
    private JSONObject json;

    public HttpResponse(byte[] data) {
        try {
            json = new JSONObject(new String(data, "UTF-8"));
        } catch (JSONException e) {
            json = null;
        } catch (UnsupportedEncodingException e) {
            json = null;
        }
    }

    public boolean isValid() {
        return json != null && json.has("ResultCode");
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * The server's result code, or -3 when the reply carries none that is a number.
     */
    public int getCode() {
        // optInt also accepts numeric text, so "5" gives 5; a missing or non-numeric code gives
        // -3.
        return json == null ? -3 : json.optInt("ResultCode", -3);
    }

    /**
     * The field as text, or null when it is absent or JSON null.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        // The has and isNull checks make a JSON null give the default rather than text; any other
        // value is turned to text, so 12 becomes "12".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public JSONArray getJsonArray(String key) {
        // null when the key is absent or its value is not an array.
        return json == null ? null : json.optJSONArray(key);
    }
}
