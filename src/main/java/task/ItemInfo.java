package task;

/**
 * One neighbour of the ARP table (address and hardware address); in the billing role, a product
 * named by name.
 */
public final class ItemInfo {
    public final String ip;
    public final String mac;
    public String name;

    public ItemInfo(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    @Override
    public String toString() {
        return ip + " " + mac;
    }
}
