package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import app.scan.WhoisFragment;
import task.WhoisTask;

/**
 * Kind 1 keeps the whois server in step with the typed query while the spinner is on the entry
 * that derives the server from the query (position 2).
 */
public final class HostTextWatcher implements TextWatcher {
    public final int kind;
    public final WhoisFragment owner;

    public HostTextWatcher(WhoisFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (kind == 1 && owner.serverSpinner != null && owner.serverSpinner.getSelectedItemPosition() == 2) {
            owner.lastHost = WhoisTask.whoisServer(editable.toString().trim());
            owner.port = 43;
        }
    }
}
