package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import com.belromex.iptools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutTextLinksAndClose() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        String text = ((TextView) about.findViewById(R.id.tv_about_info)).getText().toString();
        assertTrue(text, text.startsWith(about.getString(R.string.app_name) + " v1.0\nBuild: 1, Patch: "));

        int[] buttons = {R.id.btnGithub, R.id.btnTwitter, R.id.btnInstagram, R.id.btnFacebook};
        String[] hosts = {"netdemo.example", "x.com", "www.instagram.com", "www.facebook.com"};
        for (int i = 0; i < buttons.length; i++) {
            about.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(hosts[i], intent.getData().getHost());
        }

        MenuItem close = shadowOf(about).getOptionsMenu().findItem(2131361841);
        about.onOptionsItemSelected(close);
        assertTrue(about.isFinishing());
    }
}
