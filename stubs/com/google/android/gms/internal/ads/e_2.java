// Stand-in for a helper class that sits in the Google Mobile Ads SDK's internal package
// (com.google.android.gms.internal.ads), which is not served here. Written from the app's calls
// only: the app uses it for the API 29+ forms of two framework calls.
package com.google.android.gms.internal.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.Service;

public final class e_2 {
    private e_2() {
    }

    /** Enters the foreground with notification id 1, as the pre-29 branch of the caller does. */
    public static void r(Service service, Notification notification) {
        service.startForeground(1, notification);
    }

    /** The app's channel never shows bubbles (an API 29 channel setting). */
    public static void j(NotificationChannel channel) {
        channel.setAllowBubbles(false);
    }
}
