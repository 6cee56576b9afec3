package model;

/**
 * This device on its network: name, address, hardware address and link speed in Mbps (-1 when
 * unknown). Null fields are unknown.
 */
public final class HostInfo {
    public final String hostName;
    public final String address;
    public final String mac;
    public final int linkSpeed;

    public HostInfo(String hostName, String address, String mac, int linkSpeed) {
        this.hostName = hostName;
        this.address = address;
        this.mac = mac;
        this.linkSpeed = linkSpeed;
    }
}
