/*
 * Parses raw ping output for one address into fields, using the regex patterns in AppUtils. The
 * round-trip time decides the rest. Only when a non-negative time is parsed is status set to OK
 * and the TTL, RTT text, loss and ICMP values extracted. Otherwise status becomes an error string,
 * and those fields keep Java defaults: 0 for numbers and null for rtt. Each field is matched and
 * parsed on its own, so one bad value only leaves that field at its -1 or null default.
 */
package app.ping;

import android.text.TextUtils;

import com.belromex.iptools.Autodafe;

import java.util.Locale;
import java.util.regex.Matcher;

import util.AppUtils;

public final class PingResult {
    public final String address;
    public final String output;
    public String status;
    public String rtt;
    public float time;
    public float loss;
    public int ttl;
    public int icmp;

    public PingResult(String address, String output) {
        this.address = address;
        this.output = output;
        // -1 means no time was found, and it stays when the output is empty, the pattern does not
        // match or group 1 is not a float.
        time = -1.0f;
        if (!TextUtils.isEmpty(this.output)) {
            Matcher timeMatcher = AppUtils.timePattern.matcher(this.output);
            if (timeMatcher.find()){
                try { time = Float.parseFloat(timeMatcher.group(1).trim()); }catch (Exception e){ if (Autodafe.isDebug()) e.printStackTrace(); }
            }
        }
        // Zero counts as success, so a parsed time of 0.0 still gives status OK.
        if(time >= 0 ){
            status = "OK";
            ttl = -1;
            if (!TextUtils.isEmpty(this.output)) {
                Matcher ttlMatcher = AppUtils.ttlPattern.matcher(this.output);
                if (ttlMatcher.find()){
                    try { ttl = Integer.parseInt(ttlMatcher.group(1).trim()); }catch (Exception e){ if (Autodafe.isDebug()) e.printStackTrace(); }
                }
            }
            rtt = null;
            if (!TextUtils.isEmpty(this.output))  {
                Matcher rttMatcher = AppUtils.rttPattern.matcher(this.output);
                if (rttMatcher.find()){
                    // Groups 1 and 2 are joined with a newline, so rtt holds two lines of text,
                    // one per group.
                    try { rtt = String.format(Locale.US, "%s\n%s", rttMatcher.group(1), rttMatcher.group(2)); }catch (Exception e){ if (Autodafe.isDebug()) e.printStackTrace(); }
                }
            }
            loss = -1f;
            if (!TextUtils.isEmpty(this.output)) {
                Matcher lossMatcher = AppUtils.lossPattern.matcher(this.output);
                if (lossMatcher.find()){
                    // Loss is read from group 2 of the loss pattern, not group 1.
                    try { loss = Float.parseFloat(lossMatcher.group(2).trim()); }catch (Exception e){ if (Autodafe.isDebug()) e.printStackTrace(); }
                }
            }
            icmp = -1;
            if (!TextUtils.isEmpty(this.output)) {
                Matcher icmpMatcher = AppUtils.icmpPattern.matcher(this.output);
                if (icmpMatcher.find()){
                    try { icmp = Integer.parseInt(icmpMatcher.group(1).trim()); }catch (Exception e){ if (Autodafe.isDebug()) e.printStackTrace(); }
                }
            }
        }  else {
            status = "Unknown error";
        }
    }

    @Override
    public final String toString() {
        return "IP: " + this.address + " Status: " + this.status + " Time: " + time + " ms" + " Loss: " + loss + "%" + " TTL: " + ttl + " ICMP: " + icmp + " RTT: " + rtt + " Data: " + this.output;
    }

}
