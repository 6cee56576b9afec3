/*
 * Fragment that shows the device's public and local network details, fills them from a background
 * lookup plus local interface data, and offers copy, share and menu actions. onCreateView must run
 * first, because it binds every view and creates both ExecutorQueues that refresh and onResult use
 * without null checks. refresh resets the views, starts a NetworkTask with this fragment as its
 * callback, fills the local Wi-Fi, connection-type and broadcast fields, and queues a task on
 * pingHelper. onFinished and onResult are the ResultCallback hooks: onFinished sets the shared
 * ready flag and shows a stop icon, and onResult clears it, writes the lookup fields and queues a
 * summary on scanHelper. onDestroy unregisters the receiver, resets the UI through onResult(null),
 * cancels the lookup and shuts down both queues.
 */
package app.scan;

import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.handlers.BaseFragment;
import app.ping.TraceHop;
import executor.ExecutorQueue;
import jobs.PurchaseTask;
import ads.ResultCallback;
import task.DefaultHost;
import task.NetworkTask;
import util.AppUtils;
import model.HostInfo;
import network.NetworkDetails;
import receiver.ConnectivityListener;
import info.IpInfo;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.PermissionsActivity;
import com.belromex.iptools.ui.PremiumActivity;
import com.mbridge.msdk.video.bt.component.Helpers;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

public class IpInfoFragment extends BaseFragment
        implements View.OnClickListener, View.OnLongClickListener, ResultCallback {
    /**
     * refreshButton changes meaning with its icon: onFinished sets the stop icon and onResult sets
     * the refresh icon back, matching the ready flag that onClick tests.
     */
    public ImageButton shareButton, refreshButton, menuButton;
    /**
     * Created as a cancelable dialog in onCreateView and dismissed in onDestroy; this class does
     * nothing else with it.
     */
    public AppCompatDialog progressDialog;

    /**
     * Registered for CONNECTIVITY_CHANGE broadcasts in onCreateView and unregistered in onDestroy;
     * the 1 is passed through as it stands.
     */
    public final ConnectivityListener connectivityReceiver = new ConnectivityListener(this, 1);

    /**
     * Each view is bound in onCreateView, and several are bound to ids and filled with labels that
     * differ from their field names (vendorView uses R.id.dnsView, and portView shows the
     * broadcast address), so check both the binding and the setLabel calls in refresh before
     * reusing a field.
     */
    public TextView publicIpView;
    public TextView localIpView;
    public TextView dnsView;
    public TextView macView;
    public TextView vendorView;
    public TextView subnetView;
    public TextView broadcastView;
    public TextView ipv6View;
    public TextView hostView;
    public TextView portView;
    public TextView countryView;
    public TextView cityView;
    public TextView ispView;
    public TextView asView;
    public TextView timezoneView;
    public TextView connTypeView;
    public TextView networkTypeView;
    public TextView latitudeView;
    public TextView longitudeView;
    public TextView regionView;
    public TextView zipView;
    public TextView districtView;
    public TextView addressView;
    public TextView speedView;
    public TextView latencyView;
    public TextView gatewayView;

    // Helpers
    public NetworkTask infoTask;
    /**
     * Runs the summary task that onResult submits; a queue that is still running is shut down
     * before each new submit.
     */
    public ExecutorQueue scanHelper;
    /**
     * Runs the task that refresh submits with the host and trace data, shut down first when still
     * running, like scanHelper.
     */
    public ExecutorQueue pingHelper;

    /**
     * A null result means the lookup failed or was stopped, since the stop path in onClick and
     * onDestroy both call this with null; that case shows N/A and a toast. Any non-null result is
     * cast to IpInfo, so another type would throw ClassCastException.
     */
    @Override
    public final void onResult(Object result) {
        // ready is cleared before the isReady check, so the refresh button goes back to starting a
        // lookup even when the view is not ready and the method returns early.
        ready = false;
        if (!isReady()) {
            return;
        }
        setContentVisible(false);
        refreshButton.setImageResource(R.drawable.ic_button_refresh);
        if (result == null) {
            publicIpView.setText("N/A");
            AppUtils.showToast(activity.getString(R.string.wrong));
            return;
        }
        IpInfo ipInfo = (IpInfo) result;
        StringBuilder shareBuilder;
        if (!TextUtils.isEmpty(ipInfo.ip)) {
            publicIpView.setText(ipInfo.ip);
        } else {
            publicIpView.setText("N/A");
        }
        // Only the zip, district, region, coordinate, gateway and latency views come from the
        // lookup; the others keep what refresh wrote.
        zipView.setText(AppUtils.formatLabel(activity.getString(R.string.zip), ipInfo.zip));
        districtView.setText(AppUtils.formatLabel(activity.getString(R.string.district), ipInfo.district));
        regionView.setText(AppUtils.formatLabel(activity.getString(R.string.region), ipInfo.region));
        longitudeView.setText(AppUtils.formatLabel(activity.getString(R.string.longitude), ipInfo.longitude));
        latitudeView.setText(AppUtils.formatLabel(activity.getString(R.string.latitude), ipInfo.latitude));
        gatewayView.setText((AppUtils.formatLabel(activity.getString(R.string.gateway), ipInfo.gateway)));
        Locale locale = Locale.US;
        // latencyView ends up as the latency label followed by two lines, one for the lat label
        // and one for the lon label; Double.toString gives values such as 52.5 or -0.1275 with a
        // dot whatever the locale.
        latencyView.setText((AppUtils.formatLabel(activity.getString(R.string.latency), String.format(
                locale, "\n%s\n%s",
                AppUtils.formatLabel(activity.getString(R.string.lat),
                        Double.toString(ipInfo.lat)),
                AppUtils.formatLabel(activity.getString(R.string.lon),
                        Double.toString(ipInfo.lon))))));
        // The summary is built only when the lookup returned an IP. It reads back the current text
        // of the views, so fields that refresh never filled, for example after the offline early
        // return, contribute their N/A labels.
        if (!TextUtils.isEmpty(ipInfo.ip)) {
            String time = DateFormat.getDateTimeInstance().format(new Date());
            String addr = publicIpView.getText().toString();
            String locally = connTypeView.getText().toString();
            String gateway = macView.getText().toString();
            String router = hostView.getText().toString();
            String mask = vendorView.getText().toString();
            String host = broadcastView.getText().toString();
            // Combines two labelled views into one line, as zip text followed by the district text
            // in parentheses.
            String city = zipView.getText().toString() + " ("
                    + districtView.getText().toString() + ")";
            String location = asView.getText().toString();
            shareBuilder = new StringBuilder();
            shareBuilder.append(addr).append("\n")
                    .append(locally).append("\n")
                    .append(gateway).append("\n")
                    .append(router).append("\n")
                    .append(host).append("\n")
                    .append(location).append("\n")
                    .append(mask).append("\n")
                    .append(city);
            String share = shareBuilder.toString();
            // Two strings go to the task: the summary alone, and the same summary prefixed by the
            // local date and time on its own line.
            share = time + "\n" + share;
            if (scanHelper.isRunning()) {
                scanHelper.shutdown();
            }
            scanHelper.submit(new PurchaseTask(
                    10, this, shareBuilder.toString(), share, false));
        }
    }

    /**
     * Callers are the refresh button, when no lookup is running, and onResume after a permission
     * change.
     */
    public final void refresh() {
        if (!isReady()) {
            return;
        }

        // Reset all fields
        if (isReady()) {
            publicIpView.setText("N/A");
            Helpers.setLabel(activity, R.string.broadcast, "N/A", broadcastView);
            Helpers.setLabel(activity, R.string.mask, "N/A", macView);
            Helpers.setLabel(activity, R.string.vendor, "N/A", vendorView);
            Helpers.setLabel(activity, R.string.subnet_mask, "N/A", localIpView);
            Helpers.setLabel(activity, R.string.cidr, "N/A", dnsView);
            Helpers.setLabel(activity, R.string.subnet, "N/A", subnetView);
            Helpers.setLabel(activity, R.string.ipv6, "N/A", ipv6View);
            Helpers.setLabel(activity, R.string.domain, "N/A", hostView);
            Helpers.setLabel(activity, R.string.host, "N/A", portView);
            Helpers.setLabel(activity, R.string.country, "N/A", countryView);
            Helpers.setLabel(activity, R.string.city, "N/A", cityView);
            Helpers.setLabel(activity, R.string.isp, "N/A", ispView);
            Helpers.setLabel(activity, R.string.as, "N/A", asView);
            Helpers.setLabel(activity, R.string.timezone, "N/A", timezoneView);
            Helpers.setLabel(activity, R.string.category, "N/A", connTypeView);
            Helpers.setLabel(activity, R.string.network, "N/A", networkTypeView);
            Helpers.setLabel(activity, R.string.latitude, "N/A", latitudeView);
            Helpers.setLabel(activity, R.string.longitude, "N/A", longitudeView);
            Helpers.setLabel(activity, R.string.region, "N/A", regionView);
            Helpers.setLabel(activity, R.string.zip, "N/A", zipView);
            Helpers.setLabel(activity, R.string.district, "N/A", districtView);
            Helpers.setLabel(activity, R.string.unknown, "N/A", addressView);
            Helpers.setLabel(activity, R.string.speed, "N/A", speedView);
            Helpers.setLabel(activity, R.string.latency, "N/A", latencyView);
            Helpers.setLabel(activity, R.string.gateway, "N/A", gatewayView);
        }

        // The earlier lookup is cancelled before the field is replaced, so only one NetworkTask is
        // referenced at a time.
        if (infoTask != null) {
            infoTask.cancel(true);
        }
        infoTask = new NetworkTask(this, 2);
        // The lookup starts on the shared thread pool with an empty argument before the online
        // check. It therefore runs even when offline, while the local fields below then stay at
        // N/A.
        infoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        if (!AppUtils.isOnline()) {
            AppUtils.showToast(activity.getString(R.string.no_network));
            return;
        }

        // Local addressing data comes from the current Wi-Fi info; the NetworkDetails fields fill
        // the views below.
        NetworkDetails networkDetails = new NetworkDetails(DefaultHost.getWifiInfo());
        // Get network data
        String networkType = "N/A";
        String networkStatus = "N/A";
        ConnectivityManager manager = DefaultHost.getConnectivityManager();
        @SuppressWarnings("unused") NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;
        if (manager != null) {
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                @SuppressWarnings("unused") int connType = activeNetwork.getType(); // mobile/wifi
                @SuppressWarnings("unused") int connTypeId = activeNetwork.getSubtype();
                // networkType and networkStatus are the only values from the active network that
                // reach the views.
                networkType = activeNetwork.getTypeName(); // WIFI/cellular
                networkStatus = activeNetwork.getSubtypeName(); // 5g, etc
                @SuppressWarnings("unused") NetworkInfo.State connState = activeNetwork.getState();
                @SuppressWarnings("unused") NetworkInfo.DetailedState deepState = activeNetwork.getDetailedState();
                @SuppressWarnings("unused") String subtypeName = activeNetwork.getExtraInfo(); // APN
                @SuppressWarnings("unused") String reasonName = activeNetwork.getReason();
                // Roaming statuses
                @SuppressWarnings("unused") boolean isRoaming = activeNetwork.isRoaming();
            }
        }

        final HostInfo hostInfo = DefaultHost.getHostInfo();
        final TraceHop trace = DefaultHost.getTraceHop();

        // First broadcast address of a non-loopback interface
        String broadcast = "N/A";
        try {
            outer:
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                if (intf.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress interfaceAddress : intf.getInterfaceAddresses()) {
                    InetAddress bro = interfaceAddress.getBroadcast();
                    if (bro == null) {
                        continue;
                    }
                    broadcast = bro.getHostAddress();
                    break outer;
                }
            }
        } catch (Exception ignored) {
        }

        Helpers.setLabel(activity, R.string.host, broadcast, portView);
        // localIp and dns are cast to String, so a non-String value in NetworkDetails would throw
        // here.
        localIpView.setText(AppUtils.formatLabel(activity.getString(R.string.subnet_mask), (String) networkDetails.localIp));
        dnsView.setText(AppUtils.formatLabel(activity.getString(R.string.cidr), (String) networkDetails.dns));
        subnetView.setText(AppUtils.formatLabel(activity.getString(R.string.subnet), networkDetails.subnet));
        broadcastView.setText(AppUtils.formatLabel(activity.getString(R.string.broadcast), networkDetails.broadcast));
        hostView.setText(AppUtils.formatLabel(activity.getString(R.string.domain), networkDetails.host));
        macView.setText(AppUtils.formatLabel(activity.getString(R.string.mask), networkDetails.mac));
        // A negative prefix length is treated as absent, and ipv6View keeps the N/A written by the
        // reset above.
        if (networkDetails.prefixLength >= 0) {
            ipv6View.setText(AppUtils.formatLabel(activity.getString(R.string.ipv6), networkDetails.prefixLength + ""));
        }
        if (pingHelper.isRunning()) {
            pingHelper.shutdown();
        }
        pingHelper.submit(new PurchaseTask(9, this, hostInfo, trace, false));

        // The category view always shows the type name, while the network view prefers the
        // subtype. For example, WIFI with an empty subtype shows WIFI, and MOBILE with subtype LTE
        // shows LTE.
        connTypeView.setText(AppUtils.formatLabel(activity.getString(R.string.category), networkType));
        if (!TextUtils.isEmpty(networkStatus)) {
            networkType = networkStatus;
        }
        Helpers.setLabel(activity, R.string.network, networkType, networkTypeView);
    }

    /**
     * Marks a lookup as in progress. The refresh button now acts as a stop button until
     * onResult clears the flag.
     */
    @Override
    public final void onFinished() {
        ready = true;
        if (!isReady()) {
            return;
        }
        setContentVisible(true);
        publicIpView.setText(activity.getString(R.string.please_wait));
        refreshButton.setImageResource(R.drawable.ic_button_stop);
    }

    /**
     * Collects the current text of the views, one per line in a fixed order that differs from the
     * field order, and every line ends with a newline, including the last. The header is the
     * share_subject string.
     */
    public final String buildShareText() {
        // Prepare text for sharing
        String shareSubject = activity.getString(R.string.share_subject);
        StringBuilder shareBuilder = new StringBuilder();
        shareBuilder.append(shareSubject).append(" (https://netscan.example)").append("\n");
        shareBuilder.append("IP: ").append(publicIpView.getText().toString()).append("\n");
        shareBuilder.append(localIpView.getText().toString()).append("\n");
        shareBuilder.append(dnsView.getText().toString()).append("\n");
        shareBuilder.append(connTypeView.getText().toString()).append("\n");
        shareBuilder.append(vendorView.getText().toString()).append("\n");
        shareBuilder.append(broadcastView.getText().toString()).append("\n");
        shareBuilder.append(subnetView.getText().toString()).append("\n");
        shareBuilder.append(regionView.getText().toString()).append("\n");
        shareBuilder.append(zipView.getText().toString()).append("\n");
        shareBuilder.append(districtView.getText().toString()).append("\n");
        shareBuilder.append(latitudeView.getText().toString()).append("\n");
        shareBuilder.append(gatewayView.getText().toString()).append("\n");
        shareBuilder.append(longitudeView.getText().toString()).append("\n");
        shareBuilder.append(latencyView.getText().toString()).append("\n");
        shareBuilder.append(macView.getText().toString()).append("\n");
        shareBuilder.append(hostView.getText().toString()).append("\n");
        shareBuilder.append(speedView.getText().toString()).append("\n");
        shareBuilder.append(addressView.getText().toString()).append("\n");
        shareBuilder.append(portView.getText().toString()).append("\n");
        shareBuilder.append(countryView.getText().toString()).append("\n");
        shareBuilder.append(cityView.getText().toString()).append("\n");
        shareBuilder.append(ispView.getText().toString()).append("\n");
        shareBuilder.append(asView.getText().toString()).append("\n");
        shareBuilder.append(timezoneView.getText().toString()).append("\n");
        shareBuilder.append(networkTypeView.getText().toString()).append("\n");
        shareBuilder.append(ipv6View.getText().toString()).append("\n");
        return shareBuilder.toString();
    }

    /**
     * Buttons are matched by identity. The share and menu dialogs open only when isReady holds,
     * and both use InfoMenuListener, with mode 1 for the share_ips list and mode 0 for the
     * menu_ipinfo list.
     */
    @Override
    public final void onClick(View v) {
        if (v == shareButton) {
            v.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            if (isReady()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.share));
                builder.setItems(getResources().getStringArray(R.array.share_ips),
                        new InfoMenuListener(this, 1));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        if (v == refreshButton) {
            v.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            // A running lookup is stopped instead of restarted
            if (ready && infoTask != null) {
                // The callback's onResult(null) is called directly, so the views, icon and ready
                // flag reset at once; the task is then cancelled. This path returns without
                // logging an event.
                ResultCallback callback = infoTask.listener;
                if (callback != null) {
                    callback.onResult(null);
                }
                infoTask.cancel(true);
                return;
            }
            // The event is logged only after a new refresh is started, not when a lookup is
            // stopped.
            refresh();
            AppUtils.logEvent("app_update_ipt");
        }
        if (v == menuButton) {
            v.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            if (isReady()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.share));
                builder.setItems(getResources().getStringArray(R.array.menu_ipinfo),
                        new InfoMenuListener(this, 0));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * The menu is rebuilt from menu_result on each call, and the batch item is hidden while
     * premium is active.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_result, menu);
        menu.findItem(R.id.menu_batch).setVisible(!PremiumActivity.hasActivePremium());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The queues are created before any view. refresh and onResult use them without null
        // checks.
        scanHelper = new ExecutorQueue();
        pingHelper = new ExecutorQueue();
        final View rootView = inflater.inflate(R.layout.fragment_info, container, false);

        // Info fields
        publicIpView = rootView.findViewById(R.id.publicIpView);
        publicIpView.setOnLongClickListener(this);
        macView = rootView.findViewById(R.id.macView);
        macView.setOnLongClickListener(this);
        vendorView = rootView.findViewById(R.id.dnsView);
        vendorView.setOnLongClickListener(this);
        localIpView = rootView.findViewById(R.id.localIpView);
        localIpView.setOnLongClickListener(this);
        dnsView = rootView.findViewById(R.id.portView);
        dnsView.setOnLongClickListener(this);
        subnetView = rootView.findViewById(R.id.subnetView);
        subnetView.setOnLongClickListener(this);
        broadcastView = rootView.findViewById(R.id.codecView);
        broadcastView.setOnLongClickListener(this);
        // The broadcast view is hidden on API levels above Q, but refresh still writes to it and
        // onResult still reads it into the summary.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            broadcastView.setVisibility(View.GONE);
        }
        ipv6View = rootView.findViewById(R.id.channelsView);
        ipv6View.setOnLongClickListener(this);
        hostView = rootView.findViewById(R.id.hostView);
        hostView.setOnLongClickListener(this);
        portView = rootView.findViewById(R.id.addressView);
        portView.setOnLongClickListener(this);
        countryView = rootView.findViewById(R.id.passwordView);
        countryView.setOnLongClickListener(this);
        cityView = rootView.findViewById(R.id.encodeView);
        cityView.setOnLongClickListener(this);
        ispView = rootView.findViewById(R.id.ispView);
        ispView.setOnLongClickListener(this);
        asView = rootView.findViewById(R.id.orgView);
        asView.setOnLongClickListener(this);
        timezoneView = rootView.findViewById(R.id.qrView);
        timezoneView.setOnLongClickListener(this);
        connTypeView = rootView.findViewById(R.id.connectView);
        connTypeView.setOnLongClickListener(this);
        networkTypeView = rootView.findViewById(R.id.typeView);
        networkTypeView.setOnLongClickListener(this);
        latitudeView = rootView.findViewById(R.id.latitudeView);
        latitudeView.setOnLongClickListener(this);
        longitudeView = rootView.findViewById(R.id.longitudeView);
        longitudeView.setOnLongClickListener(this);
        regionView = rootView.findViewById(R.id.regionView);
        regionView.setOnLongClickListener(this);
        zipView = rootView.findViewById(R.id.zipView);
        zipView.setOnLongClickListener(this);
        districtView = rootView.findViewById(R.id.districtView);
        districtView.setOnLongClickListener(this);
        addressView = rootView.findViewById(R.id.vendorView);
        addressView.setOnLongClickListener(this);
        speedView = rootView.findViewById(R.id.speedView);
        speedView.setOnLongClickListener(this);
        TextView settingsButton = rootView.findViewById(R.id.copyView);
        // OR-ing UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and only adds the
        // underline.
        settingsButton.setPaintFlags(settingsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The three link views share AppLinkListener, with indexes 0, 1 and 2 selecting their
        // action.
        settingsButton.setOnClickListener(new AppLinkListener(this, 0));
        TextView domainButton = rootView.findViewById(R.id.domainView);
        domainButton.setPaintFlags(domainButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        domainButton.setOnClickListener(new AppLinkListener(this, 1));
        TextView ipv6Button = rootView.findViewById(R.id.landscapeView);
        ipv6Button.setPaintFlags(ipv6Button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ipv6Button.setOnClickListener(new AppLinkListener(this, 2));

        // When AppUtils.isPremium is true, all three link views are hidden; the listeners stay
        // attached.
        if (AppUtils.isPremium()) {
            settingsButton.setVisibility(View.GONE);
            ipv6Button.setVisibility(View.GONE);
            domainButton.setVisibility(View.GONE);
        }

        latencyView = rootView.findViewById(R.id.descriptionView);
        latencyView.setOnLongClickListener(this);
        gatewayView = rootView.findViewById(R.id.titleView);
        gatewayView.setOnLongClickListener(this);

        // Buttons
        shareButton = rootView.findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(this);
        refreshButton = rootView.findViewById(R.id.buttonSearch);
        refreshButton.setOnClickListener(this);
        menuButton = rootView.findViewById(R.id.buttonMenu);
        menuButton.setOnClickListener(this);

        // Network changes
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // onDestroy unregisters this receiver inside a try, so a receiver that is not registered
        // there does not throw out of onDestroy.
        activity.registerReceiver(connectivityReceiver, filter);

        progressDialog = new AppCompatDialog(activity, R.style.AlertDialogTheme);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(true);
        return rootView;
    }

    /**
     * The null checks cover a fragment destroyed before onCreateView created the queues or dialog.
     * The null result is sent through the task's callback before cancelling, so the ready flag and
     * icon reset as on a manual stop.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            activity.unregisterReceiver(connectivityReceiver);
        } catch (Exception ignored) {
        }

        if (infoTask != null) {
            ResultCallback callback = infoTask.listener;
            if (callback != null) {
                callback.onResult(null);
            }
            infoTask.cancel(true);
        }
        if (pingHelper != null) {
            pingHelper.shutdown();
        }
        if (scanHelper != null) {
            scanHelper.shutdown();
        }
    }

    /**
     * Copies the whole text of the view, label included. Exceptions from the copy are ignored, and
     * returning false leaves the long press unconsumed.
     */
    @Override
    public final boolean onLongClick(View v) {
        if (v instanceof TextView) {
            try {
                TextView t = (TextView) v;
                AppUtils.copyToClipboard(activity, t.getText().toString());
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The static flag is cleared before refresh, so one permission change triggers only one
        // refresh even across repeated resumes.
        if (PermissionsActivity.permissionsChanged) {
            PermissionsActivity.permissionsChanged = false;
            refresh();
        }
    }
}
