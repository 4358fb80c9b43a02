/*
 * Mutable pair of a URL and a byte payload; setData stores the given array reference and getData
 * returns it.
 */
package com.nd.commplatform.incentivewall.internal;

public class RequestData {

    private String url;
    private byte[] data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
