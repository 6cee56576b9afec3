package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belromex.iptools.R;
import com.caltalia.sdk.Caltalia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.support.AppCallbacks;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String[] TOOLS = {"IpInfoFragment", "WhoisFragment", "PingFragment", "TraceFragment", "WifiFragment",
            "PortScanFragment", "LanScanFragment", "DnsFragment", "CalculatorFragment", "HostLookupFragment",
            "SettingsFragment"};

    /** The main screen of an onboarded app (its IP info lookup pointed at 127.0.0.1), started with intent. */
    static ActivityController<MainActivity> start(Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("app_onboarded", true).putString("geo_service_url", "http://127.0.0.1:9/").commit();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static MainActivity main(Intent intent) {
        return start(intent).get();
    }

    /** The screens the activity opened since the last call, e.g. ".ui.RateActivity". */
    static String started(MainActivity m) {
        String all = "";
        for (Intent i; (i = shadowOf(m).getNextStartedActivity()) != null; ) {
            all = i.getComponent().getShortClassName() + all;
        }
        return all;
    }

    @Test
    public void drawerOpensEveryTool() {
        MainActivity m = main(new Intent());
        assertEquals(1, MainActivity.currentFragmentId);
        // The start asks for consent, then for a banner; AdMob's "no fill" hands over to Yandex's.
        assertNotNull(m.adConsentManager.consentInfo);
        assertSame(m.findViewById(R.id.adView), m.adConsentManager.adView);
        assertSame(m.findViewById(R.id.adViewYandex), m.adConsentManager.yandexBanner);
        ListView list = m.drawerList;
        assertEquals(11, list.getCount());
        for (int row = 0; row < 11; row++) {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            ShadowLooper.idleMainLooper();
            Fragment f = m.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(TOOLS[row], f.getClass().getSimpleName());
            assertTrue(f.isVisible());
            assertSame(f, m.toolAdapter.getItem(row));
            assertEquals(m.toolAdapter.labels.get(row), m.getTitle());
        }
        m.onBackPressed();
        assertEquals(1, MainActivity.currentFragmentId);
    }

    @Test
    public void linksAndShortcutsOpenTheirTool() {
        MainActivity m = main(new Intent(Intent.ACTION_VIEW, Uri.parse("iptools://ping/127.0.0.1")));
        assertEquals(3, MainActivity.currentFragmentId);
        assertEquals("127.0.0.1", ((TextView) m.findViewById(R.id.ping_host)).getText().toString());
        m = main(new Intent(Intent.ACTION_VIEW, Uri.parse("iptools://router/127.0.0.1")));
        assertEquals("127.0.0.1", shadowOf(m).getNextStartedActivity().getStringExtra("extra_host"));
        assertTrue(started(main(new Intent("com.belromex.iptools.START_CONNLOG"))).startsWith(".ui.ConnectionsLog"));
        String[] actions = {"START_DNS", "START_IPCALC", "START_LANSCAN"};
        int[] ids = {8, 9, 7};
        for (int i = 0; i < ids.length; i++) {
            main(new Intent("com.belromex.iptools." + actions[i]));
            assertEquals(ids[i], MainActivity.currentFragmentId);
        }
    }

    @Test
    public void sharedTextNamingNoToolShowsChooserWhoseRowsOpenWhatTheyName() {
        MainActivity m = main(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "127.0.0.1"));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        Map<String, String> screens = Map.of("IP finder", "consent", "Router page", ".ui.RouterPage",
                "Wake-on-LAN", ".ui.WOLActivity", "Connections log", ".ui.ConnectionsLog");
        ListView rows = chooser.getListView();
        assertEquals(15, rows.getCount());
        for (int row = 0; row < rows.getCount(); row++) {
            String label = rows.getItemAtPosition(row).toString();
            Dialog before = ShadowDialog.getLatestDialog();
            rows.performItemClick(null, row, row);
            ShadowLooper.idleMainLooper();
            String shown = started(m);
            if (shown.isEmpty()) {
                shown = ShadowDialog.getLatestDialog() != before ? "consent" : m.getTitle().toString();
            }
            assertEquals(screens.getOrDefault(label, label), shown);
        }
    }

    @Test
    public void premiumToolOffersRewardedAdOrPremium() {
        MainActivity m = main(new Intent(Intent.ACTION_VIEW, Uri.parse("iptools://finder/127.0.0.1")));
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // No ad fills here: the wait dialog closes and nothing opens.
        assertFalse(m.dialog.isShowing());
        assertEquals("", started(m));
        m.showConsentDialog(m.dialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(".ui.PremiumActivity", started(m));
        m.onRewardedAdFinished();
        assertEquals("127.0.0.1", shadowOf(m).getNextStartedActivity().getStringExtra("extra_host"));
    }

    @Test
    public void paywallsLoadedOfferPremiumThenRateOncePerScreen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("premiumCounter", 5).putInt("rateCounter", 4).commit();
        assertEquals(".ui.PremiumActivity", started(main(new Intent())));
        MainActivity m = main(new Intent());
        assertEquals(".ui.RateActivity", started(m));
        Caltalia.INSTANCE.setListener(new AppCallbacks(m, 23));
        ShadowLooper.idleMainLooper();
        assertEquals("", started(m));
    }

    @Test
    public void integrityCheckFailsHereAndTheAppGoesOn() {
        ActivityController<MainActivity> c = start(new Intent());
        c.pause().resume();
        assertFalse(c.get().isFinishing());
        c.pause().stop().destroy();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("res", false));
    }
}
