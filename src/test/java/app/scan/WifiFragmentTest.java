package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.MainActivity;
import com.belromex.iptools.ui.PermissionsActivity;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WifiFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    private WifiFragment open() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("app_onboarded", true).commit();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2437),
                ShadowScanResult.newInstance("CafeNet", "66:77:88:99:aa:bb", "[ESS]", -70, 5180)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showFragment(5, null);
        shadowOf(Looper.getMainLooper()).idle();
        return (WifiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void scan(BooleanSupplier done) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_scan);
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void graphAndListTabsScanTheNetworksAndShareThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiFragment wifi = open();
        Thread.sleep(20);
        long before = new Date().getTime();
        scan(() -> wifi.graph.getSeries().size() == 2);
        assertTrue(wifi.graphRunning);
        // The graph's first minute starts when the scan starts.
        assertTrue(wifi.graph.getViewport().getMinX(false) >= before);
        Series<?> home = wifi.graph.getSeries().get(0);
        assertEquals("HomeNet", home.getTitle());
        assertEquals(-50.0, home.getHighestValueY(), 0);
        assertEquals("CafeNet", wifi.graph.getSeries().get(1).getTitle());
        scan(() -> true);
        assertFalse(wifi.graphRunning);

        wifi.pager.setCurrentItem(1);
        scan(() -> !wifi.listRunning && wifi.firstAdapter.getCount() == 2);
        assertFalse(wifi.listRunning);
        String row = (String) wifi.firstAdapter.getItem(0);
        assertTrue(row, row.startsWith("HomeNet\n00:11:22:33:44:55\n-50 dBm"));
        ListView list = wifi.pager.findViewById(R.id.wifi_list);
        list.performItemClick(null, 0, 0);
        assertEquals(row, sharedText());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        String all = sharedText();
        assertTrue(all, all.contains(row) && all.contains("CafeNet\n66:77:88:99:aa:bb"));
    }

    @Test
    public void missingPermissionOpensPermissionsAndLocationOffAsksToTurnItOn() throws Exception {
        WifiFragment wifi = open();
        scan(() -> true);
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(wifi.graphRunning);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        scan(() -> true);
        assertFalse(wifi.graphRunning);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
