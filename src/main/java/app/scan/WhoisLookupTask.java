/*
 * Runnable submitted to WhoisFragment's executor, with its job chosen by kind. Kind 0 stores
 * HostNormalizer's result for the address in lastQuery, then uses runIfActive to run a
 * TraceWaitTask that starts the query. Any other kind writes the reply text into resultView
 * through AppUtils.setResultText.
 */
package app.scan;

import util.HostNormalizer;

import util.AppUtils;

public final class WhoisLookupTask implements Runnable {
    public final int kind;
    public final WhoisFragment fragment;
    public final String text;

    public WhoisLookupTask(WhoisFragment fragment, String text, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WhoisFragment whoisFragment = this.fragment;
                String str = this.text;
                whoisFragment.lastQuery = HostNormalizer.normalize(str);
                whoisFragment.runIfActive(new TraceWaitTask(this, 0));
                return;
            default:
                WhoisFragment whoisFragment2 = this.fragment;
                AppUtils.setResultText(whoisFragment2.activity, this.text, whoisFragment2.resultView);
                return;
        }
    }
}
