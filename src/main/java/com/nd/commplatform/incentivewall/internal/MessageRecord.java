/*
 * Mutable holder of the four fields HexCodec encodes and decodes.
 */
package com.nd.commplatform.incentivewall.internal;

public class MessageRecord {

    public int code;
    public String title;
    public String url;
    public byte[] data;
}
