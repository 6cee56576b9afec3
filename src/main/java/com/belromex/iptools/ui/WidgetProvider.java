package com.belromex.iptools.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import app.widget.WidgetUpdater;

import com.belromex.iptools.R;

import network.ConnectionInfo;

/**
 * Home-screen widget with a summary of the current connection. Each update shows the refresh
 * image (WidgetUpdater.onFinished), reads the connection off the main thread and hands it to
 * WidgetUpdater.onResult. A tap anywhere on the widget asks for an update.
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Fresh views for one widget, with the tap that refreshes that widget.
     */
    public static RemoteViews buildViews(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_connection);
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
        return views;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (appWidgetIds == null) {
            return;
        }
        Context app = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        for (int widgetId : appWidgetIds) {
            WidgetUpdater updater = new WidgetUpdater(this, app, widgetId, appWidgetManager);
            updater.onFinished();
            new Thread(() -> {
                ConnectionInfo info = null;
                try {
                    info = new ConnectionInfo((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
                } catch (Exception ignored) {
                }
                ConnectionInfo result = info;
                handler.post(() -> updater.onResult(result));
            }, "IP Tools: widget").start();
        }
    }
}
