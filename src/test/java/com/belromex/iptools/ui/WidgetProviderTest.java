package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belromex.iptools.R;
import com.belromex.iptools.service.ConnectionServiceTest;

import app.widget.WidgetUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    /** The texts of a view tree, each followed by "|". */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Waits (at most 10 s) for the widget's update thread to show the line text. */
    static String line(ShadowAppWidgetManager widgets, int id, int view, String text) throws Exception {
        String shown = "";
        for (int i = 0; i < 100 && !(shown = texts(widgets.getViewFor(id).findViewById(view))).contains(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return shown;
    }

    @Test
    public void widgetShowsConnectionAndTapRefreshes() throws Exception {
        ConnectionServiceTest.network("Home");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_connection);
        assertEquals("Wi-Fi: Home|", line(widgets, id, R.id.widget_title, "Home"));
        assertEquals("Status: Connected|", line(widgets, id, R.id.widget_status, "Connected"));
        ConnectionServiceTest.network(null);
        widgets.getViewFor(id).performClick();
        assertEquals("Wi-Fi: N/A|", line(widgets, id, R.id.widget_title, "N/A"));
        assertEquals("Status: Disconnected|", line(widgets, id, R.id.widget_status, "Disconnected"));

        // A lookup that ends with no result still updates the widget.
        ConnectionServiceTest.network("Home");
        widgets.getViewFor(id).performClick();
        assertEquals("Wi-Fi: Home|", line(widgets, id, R.id.widget_title, "Home"));
        WidgetUpdater updater = new WidgetUpdater(new WidgetProvider(), RuntimeEnvironment.getApplication(), id,
                AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        updater.onFinished();
        updater.onResult(null);
        assertEquals("Wi-Fi: N/A|", texts(widgets.getViewFor(id).findViewById(R.id.widget_title)));
    }
}
