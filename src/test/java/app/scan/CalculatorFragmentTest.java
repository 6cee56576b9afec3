package app.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {
    private static final int[] FIELDS = {R.id.calc_ip, R.id.calc_mask, R.id.calc_cidr, R.id.calc_network,
            R.id.calc_broadcast, R.id.calc_first, R.id.calc_last, R.id.calc_hosts};
    private MainActivity activity;

    @Before
    public void open() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("app_onboarded", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showFragment(9, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Types ip, mask and range (null: left alone) in that order, presses calculate, waits for the answer. */
    private void calculate(String ip, String mask, String range) throws Exception {
        activity.findViewById(R.id.calc_clear).performClick();
        String[] values = {ip, mask, range};
        for (int i = 0; i < 3; i++) {
            if (values[i] != null) ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.calc_calculate).performClick();
        for (int i = 0; i < 100 && text(R.id.calc_hosts).isEmpty() && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertFields(String... expected) {
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(expected[i], text(FIELDS[i]));
        }
    }

    @Test
    public void addressAndMaskGiveTheSubnetAndClearEmptiesEveryField() throws Exception {
        calculate("192.168.1.10", "255.255.255.0", null);
        assertFields("192.168.1.10", "255.255.255.0", "192.168.1.0/24", "192.168.1.0",
                "192.168.1.255", "192.168.1.1", "192.168.1.254", "254");
        activity.findViewById(R.id.calc_clear).performClick();
        assertFields("", "", "", "", "", "", "", "");
    }

    @Test
    public void rangeEmptyMaskMalformedAddressAndNothingTyped() throws Exception {
        calculate(null, null, "10.0.0.0/8");
        assertFields("10.0.0.0", "255.0.0.0", "10.0.0.0/8", "10.0.0.0",
                "10.255.255.255", "10.0.0.1", "10.255.255.254", "16777214");

        calculate("172.16.5.4", null, null);
        assertEquals(activity.getString(R.string.error_mask), ShadowToast.getTextOfLatestToast());
        assertFields("172.16.5.4", "", "172.16.5.0/24", "172.16.5.0",
                "172.16.5.255", "172.16.5.1", "172.16.5.254", "254");

        calculate("300.1.2.3", "255.255.255.0", null);
        assertEquals(activity.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.calc_hosts));

        calculate(null, null, null);
        assertEquals(activity.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.calc_hosts));
    }
}
