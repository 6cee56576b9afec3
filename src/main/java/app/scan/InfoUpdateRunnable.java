/*
 * Carries eight prepared text builders from a PurchaseTask and, when run, writes them into the
 * info views of the owning IpInfoFragment.
 */
package app.scan;

import android.text.SpannableStringBuilder;

import jobs.PurchaseTask;

public final class InfoUpdateRunnable implements Runnable {
    /**
     * Its owner field must be an IpInfoFragment, or run throws ClassCastException at the first
     * cast.
     */
    public final PurchaseTask holder;
    public final SpannableStringBuilder hostText;
    public final SpannableStringBuilder ipText;
    public final SpannableStringBuilder countryText;
    public final SpannableStringBuilder cityText;
    public final SpannableStringBuilder ispText;
    public final SpannableStringBuilder orgText;
    public final SpannableStringBuilder asText;
    public final SpannableStringBuilder zoneText;

    public InfoUpdateRunnable(PurchaseTask holder, SpannableStringBuilder hostText,
                              SpannableStringBuilder ipText, SpannableStringBuilder countryText,
                              SpannableStringBuilder cityText, SpannableStringBuilder ispText,
                              SpannableStringBuilder orgText, SpannableStringBuilder asText,
                              SpannableStringBuilder zoneText) {
        this.holder = holder;
        this.hostText = hostText;
        this.ipText = ipText;
        this.countryText = countryText;
        this.cityText = cityText;
        this.ispText = ispText;
        this.orgText = orgText;
        this.asText = asText;
        this.zoneText = zoneText;
    }

    @Override
    public final void run() {
        // The builders are applied in constructor order: hostText to vendorView, ipText to
        // countryView, and so on down to zoneText on timezoneView, so callers must pass them in
        // that view order. Because this sets view text, it must run on the thread that owns the
        // views.
        PurchaseTask holder = this.holder;
        ((IpInfoFragment) holder.owner).vendorView.setText(this.hostText);
        ((IpInfoFragment) holder.owner).countryView.setText(this.ipText);
        ((IpInfoFragment) holder.owner).cityView.setText(this.countryText);
        ((IpInfoFragment) holder.owner).asView.setText(this.cityText);
        ((IpInfoFragment) holder.owner).ispView.setText(this.ispText);
        ((IpInfoFragment) holder.owner).addressView.setText(this.orgText);
        ((IpInfoFragment) holder.owner).speedView.setText(this.asText);
        ((IpInfoFragment) holder.owner).timezoneView.setText(this.zoneText);
    }
}
