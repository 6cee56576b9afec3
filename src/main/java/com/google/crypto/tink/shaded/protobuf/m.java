package com.google.crypto.tink.shaded.protobuf;

/** One ping request: b is the TTL, c the packet size, d the timeout in ms, e the host. */
public class m {
    public int b;
    public int c;
    public long d;
    public Object e;
}
