package app.subnet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An IPv4 subnet from an address and a dotted mask ("192.168.1.10", "255.255.255.0") or from a
 * CIDR range ("10.0.0.0/8"). Addresses are held as ints and compared unsigned. A malformed address,
 * mask or range throws IllegalArgumentException.
 */
public final class SubnetCalculator {
    public static final Pattern ADDRESS = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
    public static final Pattern CIDR = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})/(\\d{1,2})");

    public final int netmask;
    public final int address;
    public final int network;
    public final int broadcast;
    public final int prefix;

    public SubnetCalculator(String cidr) {
        Matcher matcher = CIDR.matcher(cidr.trim());
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Could not parse [" + cidr + "]");
        }
        this.address = matchAddress(matcher);
        this.prefix = rangeCheck(Integer.parseInt(matcher.group(5)), 0, 32);
        this.netmask = prefixToMask(prefix);
        this.network = address & netmask;
        this.broadcast = network | ~netmask;
    }

    public SubnetCalculator(String address, String mask) {
        this.address = toInteger(address);
        this.netmask = toInteger(mask);
        // A mask must be ones followed by zeros, e.g. 255.255.255.0 but not 255.0.255.0.
        int inverted = ~netmask;
        if ((inverted & (inverted + 1)) != 0) {
            throw new IllegalArgumentException("Not a valid netmask: " + mask);
        }
        this.prefix = Integer.bitCount(netmask);
        this.network = this.address & netmask;
        this.broadcast = network | ~netmask;
    }

    public static int prefixToMask(int prefix) {
        return prefix == 0 ? 0 : (int) ((0xffffffffL << (32 - prefix)) & 0xffffffffL);
    }

    public static int toInteger(String address) {
        Matcher matcher = ADDRESS.matcher(address.trim());
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Could not parse [" + address + "]");
        }
        return matchAddress(matcher);
    }

    private static int matchAddress(Matcher matcher) {
        int addr = 0;
        for (int i = 1; i <= 4; i++) {
            int n = rangeCheck(Integer.parseInt(matcher.group(i)), 0, 255);
            addr |= (n & 0xff) << (8 * (4 - i));
        }
        return addr;
    }

    private static int rangeCheck(int value, int begin, int end) {
        if (value < begin || value > end) {
            throw new IllegalArgumentException("Value [" + value + "] not in range [" + begin + "," + end + "]");
        }
        return value;
    }

    /** e.g. 0xC0A8010A gives "192.168.1.10". */
    public static String format(int address) {
        return ((address >>> 24) & 0xff) + "." + ((address >>> 16) & 0xff) + "." + ((address >>> 8) & 0xff) + "." + (address & 0xff);
    }
}
