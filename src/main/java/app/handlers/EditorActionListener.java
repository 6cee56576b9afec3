package app.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.belromex.iptools.ui.IPFinder;

import app.scan.CalculatorFragment;
import app.scan.HostLookupFragment;
import app.scan.LanScanFragment;
import app.scan.PingFragment;
import app.scan.PortScanFragment;
import app.scan.TraceFragment;
import app.scan.WhoisFragment;
import app.scan.DnsFragment;
import util.AppUtils;

/**
 * IME-action listener — fires the associated button's click when the
 * keyboard's action key is pressed.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public boolean consumed;

    public EditorActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.consumed = false;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        consumed = false;
        switch (kind) {
            case 0:
                if (AppUtils.isEnterKey(actionId, keyEvent)) {
                    consumed = true;
                    ((IPFinder) target).actionButton.performClick();
                }
                return consumed;
            case 1:
                if (AppUtils.isEnterKey(actionId, keyEvent)) {
                    consumed = true;
                    ((CalculatorFragment) target).calculateButton.performClick();
                }
                return consumed;
            case 2:
                if (AppUtils.isEnterKey(actionId, keyEvent)) {
                    consumed = true;
                    ((HostLookupFragment) target).searchButton.performClick();
                }
                return consumed;
            case 3:
                if (AppUtils.isEnterKey(actionId, keyEvent)) {
                    consumed = true;
                    ((DnsFragment) target).searchButton.performClick();
                }
                return consumed;
            case 4:
                if (AppUtils.isEnterKey(actionId, keyEvent)) {
                    consumed = true;
                    ((LanScanFragment) target).startButton.performClick();
                }
                return consumed;
            case 5:
                if (AppUtils.isEnterKey(actionId, keyEvent)) {
                    consumed = true;
                    ((PingFragment) target).startButton.performClick();
                }
                return consumed;
            case 6:
                if (AppUtils.isEnterKey(actionId, keyEvent)) {
                    consumed = true;
                    ((PortScanFragment) target).startButton.performClick();
                }
                return consumed;
            case 7:
                if (AppUtils.isEnterKey(actionId, keyEvent)) {
                    consumed = true;
                    ((TraceFragment) target).startButton.performClick();
                }
                return consumed;
            default:
                if (AppUtils.isEnterKey(actionId, keyEvent)) {
                    consumed = true;
                    ((WhoisFragment) target).startButton.performClick();
                }
                return consumed;
        }
    }
}
