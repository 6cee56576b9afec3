package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;
import com.belromex.iptools.service.ConnectionService;
import com.belromex.iptools.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Test
    public void settingsStoreTheirValuesAndDriveTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("app_onboarded", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.settings_ping_all_lan).performClick();
        activity.findViewById(R.id.settings_reconnect).performClick();
        assertTrue(prefs.getBoolean("ping_all_lan", false) && prefs.getBoolean("reconnect", false));
        // Monitoring asks for notifications first; once granted, the return to the screen starts it.
        activity.findViewById(R.id.settings_net_check).performClick();
        assertEquals(app.getString(R.string.msg_post_notifications_nodeny), ShadowToast.getTextOfLatestToast());
        assertNull(shadowApp.getNextStartedService());
        shadowApp.grantPermissions("android.permission.POST_NOTIFICATIONS");
        controller.pause().resume();
        assertTrue(prefs.getBoolean("net_check", false));
        assertEquals(ConnectionService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // A new interval restarts the running monitor.
        ((Spinner) activity.findViewById(R.id.settings_net_interval)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("net_interval", 1));
        assertEquals(ConnectionService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(ConnectionService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        ((Spinner) activity.findViewById(R.id.settings_theme)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getInt("app_theme_id_v2", 0));
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        restart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(restart.isShowing());
        activity.findViewById(R.id.settings_net_check).performClick();
        assertFalse(prefs.getBoolean("net_check", true));
        assertEquals(ConnectionService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // A new main screen (in the system theme) starts the monitor again only while it is on.
        controller.pause().stop().destroy();
        prefs.edit().remove("app_theme_id_v2").commit();
        shadowApp.clearStartedServices();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertNull(shadowApp.getNextStartedService());
        prefs.edit().putBoolean("net_check", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent monitor = shadowApp.getNextStartedService();
        assertEquals(ConnectionService.class.getName(), monitor.getComponent().getClassName());
        assertFalse(monitor.getBooleanExtra("runForegroundFromBg", true));
    }
}
