package app.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.belromex.iptools.R;
import com.belromex.iptools.service.ConnectionService;

import app.handlers.BaseFragment;
import app.handlers.DialogButtonListener;
import util.AppUtils;

/**
 * Settings tool of the main screen: the LAN scan mode ("ping_all_lan"), the connection monitor
 * ("net_check", "reconnect", "net_interval") and the theme ("app_theme_id_v2", applied after a
 * restart).
 */
public class SettingsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    public CompoundButton pingAllLanSwitch;
    public CompoundButton reconnectSwitch;
    public CompoundButton netCheckSwitch;
    public Spinner intervalSpinner;
    public Spinner themeSpinner;

    /**
     * Called by ServerSelectionListener mode 1 after a new theme has been stored: the theme is
     * applied when the app starts again, so the user is offered a restart (DialogButtonListener
     * kind 3).
     */
    public static void applyTheme(SettingsFragment fragment) {
        if (!fragment.isReady()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(fragment.activity.getString(R.string.settings_theme));
        builder.setMessage(fragment.activity.getString(R.string.settings_theme_restart));
        builder.setNegativeButton(fragment.activity.getString(R.string.settings_later), null);
        builder.setPositiveButton(fragment.activity.getString(R.string.settings_restart), new DialogButtonListener(fragment, 3));
        builder.create().show();
    }

    /**
     * NetCheckListener's permission check passed: monitoring is stored as on and the monitor
     * service starts.
     */
    public final void onNotificationsAllowed() {
        AppUtils.saveBoolean("net_check", true);
        if (isReady()) {
            activity.startService(new Intent(activity, ConnectionService.class));
        }
    }

    public final void stopMonitor() {
        if (isReady()) {
            activity.stopService(new Intent(activity, ConnectionService.class));
        }
    }

    /**
     * Interval spinner: the position is what ConnectionService reads from "net_interval". A running
     * monitor is restarted so that it takes the new interval.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == AppUtils.getInt(1, "net_interval")) {
            return;
        }
        AppUtils.writeInt(position, "net_interval");
        if (AppUtils.getBoolean("net_check", false)) {
            stopMonitor();
            onNotificationsAllowed();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A permission granted in the system dialog lands here: a checked switch whose setting is
        // not stored yet starts the monitor now. 0 is PackageManager.PERMISSION_GRANTED.
        if (netCheckSwitch != null && netCheckSwitch.isChecked() && !AppUtils.getBoolean("net_check", false)
                && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0) {
            onNotificationsAllowed();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Each switch shows the stored value before its listener is attached, so the initial
        // state writes nothing.
        pingAllLanSwitch = view.findViewById(R.id.settings_ping_all_lan);
        pingAllLanSwitch.setChecked(AppUtils.getBoolean("ping_all_lan", false));
        pingAllLanSwitch.setOnCheckedChangeListener(new SettingToggleListener(0));
        reconnectSwitch = view.findViewById(R.id.settings_reconnect);
        reconnectSwitch.setChecked(AppUtils.getBoolean("reconnect", false));
        reconnectSwitch.setOnCheckedChangeListener(new SettingToggleListener(1));
        netCheckSwitch = view.findViewById(R.id.settings_net_check);
        netCheckSwitch.setChecked(AppUtils.getBoolean("net_check", false));
        netCheckSwitch.setOnCheckedChangeListener(new NetCheckListener(this));
        ArrayAdapter<String> intervalAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item,
                getResources().getStringArray(R.array.net_intervals));
        intervalAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        intervalSpinner = view.findViewById(R.id.settings_net_interval);
        intervalSpinner.setAdapter(intervalAdapter);
        intervalSpinner.setSelection(AppUtils.getInt(1, "net_interval"), false);
        intervalSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> themeAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item,
                getResources().getStringArray(R.array.app_themes));
        themeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        themeSpinner = view.findViewById(R.id.settings_theme);
        themeSpinner.setAdapter(themeAdapter);
        themeSpinner.setSelection(AppUtils.getInt(0, "app_theme_id_v2"), false);
        themeSpinner.setOnItemSelectedListener(new ServerSelectionListener(this, 1));
        setHasOptionsMenu(true);
        return view;
    }
}
