package sorting;

import java.util.Comparator;

import app.ping.WolConfig;

/** Kind 4 orders Wake-on-LAN devices by name, ignoring case; other kinds by toString. */
public class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind == 4) {
            return String.valueOf(((WolConfig) first).name).compareToIgnoreCase(String.valueOf(((WolConfig) second).name));
        }
        return String.valueOf(first).compareTo(String.valueOf(second));
    }
}
