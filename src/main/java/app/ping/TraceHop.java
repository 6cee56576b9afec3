package app.ping;

import android.text.TextUtils;

import java.util.regex.Matcher;

import util.AppUtils;

public final class TraceHop {
    // 0 for a parsed hop, 1 for an entry built without data
    public final int kind;
    public String target;
    public String nextHop;
    public String response;

    public TraceHop() {
        this.kind = 1;
    }

    /**
     * nextHop stays null when the response is null or empty, or when no address satisfies the rule
     * below.
     */
    public TraceHop(String target, String response) {
        this.kind = 0;
        String tracePacketLoss = "100% packet loss";
        this.target = target;
        this.response = response;
        this.nextHop = null;
        if (!TextUtils.isEmpty(this.response)) {
            Matcher matcher = AppUtils.ipPattern.matcher(this.response);
            // Total loss is detected only by this exact literal substring in the output.
            boolean loss = this.response.contains(tracePacketLoss);
            "TraceResponse (out): ".concat(this.response);
            AppUtils.logDebug();
            // With total packet loss the next hop is the first address other than the target,
            // otherwise it is the target once it appears in the output
            while (true) {
                if (!matcher.find()) {
                    break;
                }
                String next = matcher.group().trim();
                // Comparison ignores case, and the loop stops at the first qualifying address.
                if (!loss && this.target.equalsIgnoreCase(next)) {
                    this.nextHop = next;
                    break;
                } else if (loss && !this.target.equalsIgnoreCase(next)) {
                    this.nextHop = next;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "IP: " + this.target + " Next IP: " + this.nextHop + " Data: " + this.response;
            default:
                // Entries built without data fall back to Object's default text.
                return super.toString();
        }
    }
}
