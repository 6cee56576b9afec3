package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.belromex.iptools.R;
import com.belromex.iptools.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentStarterTest {

    private IntentStarter start() {
        Intent intent = StartApp.launcherIntent();
        assertEquals(IntentStarter.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IntentStarter.class, intent).setup().get();
    }

    private Intent click(int id) {
        IntentStarter activity = start();
        Button button = activity.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherButtonsOpenMainScreenAndWifiSettings() {
        assertEquals(MainActivity.class.getName(), click(R.id.starter_app).getComponent().getClassName());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(R.id.starter_wifi).getAction());
        assertEquals(Settings.ACTION_WIFI_IP_SETTINGS, click(R.id.starter_wifi_ip).getAction());
    }
}
