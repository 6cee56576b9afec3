package app.subnet;

/**
 * The figures of a subnet that the calculator shows. With inclusive 0 the host count leaves out
 * the network and broadcast addresses, except for /31 and /32, which have no such addresses to
 * leave out.
 */
public final class SubnetInfo {
    public final SubnetCalculator subnet;
    public final boolean inclusive;

    public SubnetInfo(SubnetCalculator subnet, int inclusive) {
        this.subnet = subnet;
        this.inclusive = inclusive != 0;
    }

    private long networkLong() {
        return subnet.network & 0xffffffffL;
    }

    private long broadcastLong() {
        return subnet.broadcast & 0xffffffffL;
    }

    /** Usable hosts: 254 for a /24, 2 for a /31, 1 for a /32. */
    public final long getAddressCount() {
        long count = broadcastLong() - networkLong() + (inclusive ? 1 : -1);
        if (!inclusive && subnet.prefix >= 31) {
            count = broadcastLong() - networkLong() + 1;
        }
        return count < 0 ? 0 : count;
    }

    public final String getNetworkAddress() {
        return SubnetCalculator.format(subnet.network);
    }

    /** The range as "network/prefix", e.g. "192.168.1.0/24". */
    public final String getCidrSignature() {
        return getNetworkAddress() + "/" + subnet.prefix;
    }
}
