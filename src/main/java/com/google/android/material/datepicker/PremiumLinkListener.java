package com.google.android.material.datepicker;

import android.content.Intent;
import android.view.View;

import com.belromex.iptools.ui.PremiumActivity;

import app.scan.TraceFragment;

/**
 * Click listener of the traceroute info link (kind 3), which the full version hides: it opens the
 * premium screen.
 */
public final class PremiumLinkListener implements View.OnClickListener {
    public final TraceFragment owner;
    public final int kind;

    public PremiumLinkListener(TraceFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (owner.isReady()) {
            owner.startActivity(new Intent(owner.activity, PremiumActivity.class));
        }
    }
}
