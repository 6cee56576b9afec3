package com.google.crypto.tink.shaded.protobuf;

/** One ping request. */
public class PingRequest {
    public int ttl;
    public int packetSize;
    /** In ms. */
    public long timeout;
    public String host;
}
