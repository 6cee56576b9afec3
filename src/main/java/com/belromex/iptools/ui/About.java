package com.belromex.iptools.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belromex.iptools.Autodafe;
import com.belromex.iptools.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import util.AppUtils;

public class About extends AppCompatActivity implements View.OnClickListener {

    public Button githubButton;
    public Button twitterButton;
    public Button instagramButton;
    public Button facebookButton;

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. If starting fails, for example because no
     * app handles the link, a toast with the error text is shown instead.
     */
    public final void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            this.overridePendingTransition(R.anim.enter, R.anim.exit);
        } catch (Exception e) {
            AppUtils.showToast(this.getString(R.string.text_error));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.githubButton) {
            this.openUrl("https://netdemo.example/github");
        }
        if (view == this.twitterButton) {
            this.openUrl("https://x.com/NetDemoSoft");
        }
        if (view == this.instagramButton) {
            this.openUrl("https://www.instagram.com/netdemosoft");
        }
        if (view == this.facebookButton) {
            this.openUrl("https://www.facebook.com/NetDemoSoft");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        setTitle(getString(R.string.app_name));
        String appName = getString(R.string.app_name);
        Pattern pattern = AppUtils.HOST_PATTERN;
        // Stays N/A if anything in the try throws, such as a failed package lookup or native call.
        String version = "N/A";
        try {
            PackageInfo packageInfo = Autodafe.instance().getPackageManager()
                    .getPackageInfo(Autodafe.instance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            int patch = Autodafe.patch();
            Locale locale = Locale.US;
            // The result is one line with "v" plus the version name, followed by a second line
            // with the build code and patch number.
            version = "v" + versionName + "\nBuild: " + versionCode + ", Patch: " + patch;
        } catch (Exception ignored) {
        }
        Locale locale = Locale.US;
        StringBuilder stringBuilder = new StringBuilder(
                appName + " " + version);
        stringBuilder.append("\n\n");
        stringBuilder.append("Developed by J.K.L.\nThanks: Alex Smith, Sam Jones, bluefox");
        stringBuilder.append("\n\n");
        // Premium users skip the info text and the link and contact lines.
        if (!AppUtils.isPremium()) {
            stringBuilder.append(getString(R.string.text_info));
            stringBuilder.append("\n\n");
            stringBuilder.append("https://netdemo.example/eula");
            stringBuilder.append("\n\n");
            stringBuilder.append("https://netdemo.example");
            stringBuilder.append("\n\n");
            stringBuilder.append("support@netdemo.example");
            stringBuilder.append("\n\n");
        }
        stringBuilder.append(getString(R.string.text_critics_info));
        stringBuilder.append("\n\n");
        // The end year comes from the device calendar each time the screen is created.
        stringBuilder.append("J.K.L. 2013 – " + Calendar.getInstance().get(Calendar.YEAR) + " ©");
        ((TextView) findViewById(R.id.tv_about_info)).setText(stringBuilder);

        this.githubButton = this.findViewById(R.id.btnGithub);
        this.githubButton.setOnClickListener(this);
        this.twitterButton = this.findViewById(R.id.btnTwitter);
        this.twitterButton.setOnClickListener(this);
        this.instagramButton = this.findViewById(R.id.btnInstagram);
        this.instagramButton.setOnClickListener(this);
        this.facebookButton = this.findViewById(R.id.btnFacebook);
        this.facebookButton.setOnClickListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Close only finishes the activity; the call still reaches the superclass, whose result is
        // returned.
        if (item.getItemId() == R.id.action_close) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
