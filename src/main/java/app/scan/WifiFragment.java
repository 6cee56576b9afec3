/*
 * Drives a Wi-Fi screen with a graph tab, a list tab and, below API 29, a clients tab, plus one
 * scan menu item that starts or stops the scan of whichever tab is showing. The graph scan runs a
 * WifiPollTask every second on a Timer held by refreshTask, and addPoint adds readings to per-key
 * line series kept in seriesMap. The list and client scans each submit a WifiScanTask to their own
 * ExecutorQueue, pendingLoop and scanLoop. Three running flags decide the toggle's direction and,
 * through updateMenuIcon, which icon the menu shows. onDestroy stops all three scans.
 */
package app.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.PermissionsActivity;
import com.google.android.material.tabs.TabLayout;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import app.handlers.BaseActivity;
import app.handlers.BaseFragment;
import app.handlers.DialogButtonListener;
import app.ping.ViewTag;
import executor.ExecutorQueue;
import task.DefaultHost;
import wrappers.AdWrapper;
import ui.adapters.PageAdapter;
import util.AppUtils;

public class WifiFragment extends BaseFragment {
	/**
	 * True while the graph tab's timer-driven poll is active; the options toggle and onDestroy
	 * clear it.
	 */
	public boolean graphRunning;
	public Calendar calendar;
	/**
	 * One line series per key passed to addPoint, each added to graph when it is created.
	 */
	public ConcurrentHashMap<String, LineGraphSeries<DataPoint>> seriesMap;
	public AdWrapper refreshTask;
	/**
	 * Epoch milliseconds at which the graph scan started, or 0 while stopped; addPoint uses it as
	 * the x value of each point.
	 */
	public long startTime;
	public GraphView graph;
	/**
	 * Queue for the clients-tab scan; pendingLoop serves the list tab.
	 */
	public ExecutorQueue scanLoop;
	public boolean clientRunning;
	public ArrayAdapter secondAdapter;
	public boolean listRunning;
	public ExecutorQueue pendingLoop;
	public ArrayAdapter firstAdapter;
	public LocationManager locationManager;
	public MenuItem scanMenuItem;
	public ViewPager pager;

	/**
	 * Appends a point at x = startTime, y = level to the series for key, creating that series and
	 * adding it to the graph on first use. appendData with maxDataPoints set to Integer.MAX_VALUE
	 * keeps every point, and false leaves the viewport unscrolled.
	 */
	public static void addPoint(WifiFragment fragment, String key, String ssid, long level) {
		LineGraphSeries<DataPoint> series = fragment.seriesMap.get(key);
		if (series == null) {
			series = new LineGraphSeries<>();
			Random random = new Random();
			int r;
			int g;
			int b;
			// random series colour, shifted up by 40 when the flag is set
			if (BaseActivity.isDarkTheme()) {
				r = random.nextInt(215) + 40;
				g = random.nextInt(215) + 40;
				b = random.nextInt(215) + 40;
			} else {
				// Example: nextInt(215) yields 0 to 214 per channel here, and 40 to 254 in the
				// branch above.
				r = random.nextInt(215);
				g = random.nextInt(215);
				b = random.nextInt(215);
			}
			series.setColor(Color.rgb(r, g, b));
			// A null or empty SSID gets the bracketed hidden-network title.
			if (TextUtils.isEmpty(ssid))
				series.setTitle("[" + fragment.getString(R.string.wifi_hidden) + "]");
			else
				series.setTitle(ssid);
			series.appendData(new DataPoint(fragment.startTime, level), false, Integer.MAX_VALUE);
			GraphView graphView = fragment.graph;
			graphView.addSeries(series);
			fragment.seriesMap.put(key, series);
		} else {
			series.appendData(new DataPoint(fragment.startTime, level), false, Integer.MAX_VALUE);
		}
	}

	/**
	 * Tab 0 maps to graphRunning and tab 1 to listRunning. The stop icon shows only when the given
	 * tab's flag is set, and a null scanMenuItem, as before the menu exists, is skipped.
	 */
	public final void updateMenuIcon(int tabIndex) {
		boolean graphActive = (tabIndex == 0 && graphRunning);
		boolean listActive = (tabIndex == 1 && listRunning);
		if (graphActive || listActive) {
			if (scanMenuItem != null)
				scanMenuItem.setIcon(R.drawable.ic_button_stop);
		} else {
			if (scanMenuItem != null)
				scanMenuItem.setIcon(R.drawable.ic_menu_scan);
		}
	}

	/**
	 * Type 0 starts the graph scan and type 1 the list scan, after permission, readiness, location
	 * and Wi-Fi checks that can each return early.
	 */
	public final void startScan2(int type) {
		// Without location permission the user is sent to PermissionsActivity and no scan starts.
		if (!PermissionsActivity.hasLocationPermissions(this.activity)) {
			Intent intent = new Intent(this.activity, PermissionsActivity.class);
			startActivity(intent);
			this.activity.overridePendingTransition(2130772023, 2130772022);
			return;
		}
		if (isReady()) {
			if (AppUtils.isLimitedMode())
				AppUtils.showToast(this.activity.getString(R.string.wifi_scanning));

			// Location counts as on when the device has no network provider. Otherwise API 28 and
			// above ask isLocationEnabled, and older releases ask whether the network provider is
			// enabled.
			boolean locationEnabled = true;
			if (this.locationManager.getAllProviders().contains("network")) {
				if (Build.VERSION.SDK_INT > 27) {
					locationEnabled = this.locationManager.isLocationEnabled();
				} else {
					locationEnabled = this.locationManager.isProviderEnabled("network");
				}
			}

			if (!locationEnabled) {
				// The dialog is skipped once the hide_dialog_perm_gps preference is true; in both
				// cases the scan does not start.
				if (isReady() && !(AppUtils.getBoolean("hide_dialog_perm_gps", false))) {
					AlertDialog.Builder build = new AlertDialog.Builder(this.activity);
					build.setTitle(this.activity.getString(R.string.app_name));
					build.setMessage(this.activity.getString(R.string.wifi_location_off));
					build.setIcon(R.mipmap.ic_location);
					build.setNegativeButton(this.activity.getString(R.string.text_cancel), null);
					build.setNeutralButton(this.activity.getString(R.string.wifi_dont_show), new DialogClickListener(1));
					build.setPositiveButton(AppUtils.highlightText(this.activity.getString(R.string.text_yes)), new DialogButtonListener(this, 4));
					AlertDialog dlg = build.create();
					dlg.show();
					dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
				}
				return;
			}
			if (!AppUtils.isWifiAvailable()) {
				AppUtils.showToast(this.activity.getString(R.string.no_network));
				return;
			}
			// A failed attempt to turn Wi-Fi on only shows a toast; the scan request below still
			// runs.
			if (!DefaultHost.getWifiManager().isWifiEnabled()) {
				boolean enable = DefaultHost.getWifiManager().setWifiEnabled(true);
				if (!enable)
					AppUtils.showToast(this.activity.getString(R.string.no_network));
			}
			DefaultHost.getWifiManager().startScan();
			if (type == 1) {
				this.listRunning = true;
				this.setContentVisible(true);
				if (this.scanMenuItem != null)
					this.scanMenuItem.setIcon(R.drawable.ic_button_stop);
				// A list scan already running is shut down, so one WifiScanTask(this, 1) runs on
				// pendingLoop.
				if (this.pendingLoop.isRunning())
					this.pendingLoop.shutdown();
				this.pendingLoop.submit(new WifiScanTask(this, 1));
			} else if (type == 0) {
				this.graphRunning = true;
				this.setContentVisible(true);
				// Stops the previous poll before a new graph scan replaces refreshTask.
				if (this.refreshTask != null)
					this.refreshTask.stop();
				calendar = Calendar.getInstance();
				startTime = calendar.getTime().getTime();
				// show the first minute from the start of the scan
				graph.getViewport().setMinX((double) startTime);
				graph.getViewport().setMaxX((double) (startTime + 60000));
				// Series from an earlier run are dropped from both the map and the graph, so
				// addPoint recreates them with new random colours.
				seriesMap.clear();
				graph.removeAllSeries();
				if (this.scanMenuItem != null) {
					this.scanMenuItem.setIcon(R.drawable.ic_button_stop);
				}
				refreshTask = new AdWrapper(1000);
				final WifiPollTask currentTask = new WifiPollTask(this);
				final AdWrapper poller = refreshTask;
				if (poller.running)
					poller.stop();
				// WifiPollTask runs at once and then every 1000 ms on a fresh Timer, which the
				// wrapper keeps in its timer field alongside its running flag.
				final Timer timer = new Timer();
				poller.timer = timer;
				timer.schedule(currentTask, 0, (long) 1000);
				poller.running = true;
			}
		}
	}

	/**
	 * Resets the clients-tab flag, progress view and icon. scanLoop is shut down only if it has
	 * been created.
	 */
	public final void stopClientScan() {
		this.clientRunning = false;
		this.setContentVisible(false);
		if (this.scanMenuItem != null)
			this.scanMenuItem.setIcon(R.drawable.ic_menu_scan);
		if (this.scanLoop != null) {
			this.scanLoop.shutdown();
		}
	}

	public final void stopListScan() {
		this.listRunning = false;
		this.setContentVisible(false);
		if (this.scanMenuItem != null)
			this.scanMenuItem.setIcon(R.drawable.ic_menu_scan);
		if (this.pendingLoop != null) {
			this.pendingLoop.shutdown();
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menu.clear();
		menuInflater.inflate(R.menu.menu_wifi, menu);
		// The item is kept so scan start and stop can swap its icon, and it starts with the icon
		// matching the current tab.
		scanMenuItem = menu.findItem(R.id.action_scan);
		updateMenuIcon(pager.getCurrentItem());
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		super.onCreateView(inflater, container, bundle);
		calendar = Calendar.getInstance();
		final View view = inflater.inflate(R.layout.fragment_wifi, container, false);
		locationManager = (LocationManager)this.activity.getSystemService(Context.LOCATION_SERVICE);
		scanLoop = new ExecutorQueue();
		this.pendingLoop = new ExecutorQueue();
		View view_list_1 = View.inflate(this.activity, R.layout.page_wifi_graph, null);
		View view_list_2 = View.inflate(this.activity, R.layout.page_wifi_list, null);
		View view_list_3 = View.inflate(this.activity, R.layout.page_wifi_clients, null);
		ArrayList<ViewTag> vp_title = new ArrayList<ViewTag>();
		vp_title.add(new ViewTag(view_list_1, this.activity.getString(R.string.wifi_tab_graph)));
		vp_title.add(new ViewTag(view_list_2, this.activity.getString(R.string.wifi_tab_list)));
		// The clients tab is added only below API 29. On newer releases the pager has two pages,
		// so position 2 in onOptionsItemSelected does not occur.
		if (Build.VERSION.SDK_INT < 29)
			vp_title.add(new ViewTag(view_list_3, this.activity.getString(R.string.wifi_tab_clients)));
		PageAdapter pa = new PageAdapter(vp_title);
		this.pager = view.findViewById(R.id.wifi_pager);
		pager.setAdapter(pa);
		pager.addOnPageChangeListener(new PagerPageListener(this));
		TabLayout tabs = view.findViewById(R.id.wifi_tabs);
		tabs.setupWithViewPager(pager);
		seriesMap = new ConcurrentHashMap<String, LineGraphSeries<DataPoint>>();
		graph = view_list_1.findViewById(R.id.wifi_graph);
		// Manual x bounds keep the 60-second window set by startScan2 instead of fitting the data.
		graph.getViewport().setXAxisBoundsManual(true);
		int color_2 = ContextCompat.getColor(this.activity, R.color.graph_background);
		graph.getViewport().setBackgroundColor(color_2);
		GridLabelRenderer axes_labels = graph.getGridLabelRenderer();
		int color = ContextCompat.getColor(this.activity, R.color.graph_grid);
		axes_labels.setGridColor(color);
		graph.getLegendRenderer().setBackgroundColor(color_2);
		LegendRenderer legend = graph.getLegendRenderer();
		int color_3 = ContextCompat.getColor(this.activity, R.color.graph_legend_text);
		legend.setTextColor(color_3);
		graph.getLegendRenderer().setVisible(true);
		LegendRenderer graph_renderer = graph.getLegendRenderer();
		graph_renderer.setFixedPosition(0, 0);
		graph.getGridLabelRenderer().setVerticalAxisTitle(this.activity.getString(R.string.wifi_signal) + " [dBm]");
		graph.getGridLabelRenderer().setHorizontalAxisTitle(this.activity.getString(R.string.wifi_time));
		graph.getGridLabelRenderer().setLabelVerticalWidth(15);
		graph.getGridLabelRenderer().setTextSize(12);
		graph.getGridLabelRenderer().setHighlightZeroLines(false);
		graph.getGridLabelRenderer().setNumHorizontalLabels(10);
		graph.getGridLabelRenderer().setNumVerticalLabels(20);
		GridLabelRenderer labelRenderer = graph.getGridLabelRenderer();
		TimeAxisFormatter formatter = new TimeAxisFormatter(13);
		labelRenderer.setLabelFormatter(formatter);
		firstAdapter = new ArrayAdapter<>(this.activity, R.layout.item_wifi);
		ListView wifi_raw_list = view_list_2.findViewById(R.id.wifi_list);
		wifi_raw_list.setAdapter(firstAdapter);
		// Mode 0 listeners serve the raw list and mode 1 listeners the clients list.
		wifi_raw_list.setOnItemClickListener(new HostItemClickListener(this, 0));
		wifi_raw_list.setOnItemLongClickListener(new ResultLongClickListener(this, 0));
		secondAdapter = new ArrayAdapter<>(this.activity, R.layout.item_wifi);
		ListView wifi_client_list = view_list_3.findViewById(R.id.wifi_clients);
		wifi_client_list.setAdapter(secondAdapter);
		wifi_client_list.setOnItemClickListener(new HostItemClickListener(this, 1));
		wifi_client_list.setOnItemLongClickListener(new ResultLongClickListener(this, 1));
		// Without this, onCreateOptionsMenu is not called and scanMenuItem stays null.
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Ends the graph poll inline, as the options toggle does, then both queue-based scans.
		graphRunning = false;
		startTime = 0;
		this.setContentVisible(false);
		if (scanMenuItem != null)
			scanMenuItem.setIcon(R.drawable.ic_menu_scan);
		if (this.refreshTask != null)
			this.refreshTask.stop();
		stopClientScan();
		stopListScan();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		// The scan item toggles the scan of the visible tab: a running one is stopped, otherwise
		// it is started.
		if (menuItem.getItemId() == R.id.action_scan) {
			int pos = pager.getCurrentItem();
			if (pos == 0) {
				if (graphRunning) {
					// Stopping the graph scan clears its flag and startTime, hides progress,
					// restores the scan icon and stops refreshTask.
					this.graphRunning = false;
					this.startTime = 0;
					this.setContentVisible(false);
					if (this.scanMenuItem != null)
						this.scanMenuItem.setIcon(R.drawable.ic_menu_scan);
					if (this.refreshTask != null)
						this.refreshTask.stop();
				} else {
					startScan2(0);
				}
			} else if (pos == 1) {
				if (listRunning) {
					stopListScan();
				} else {
					startScan2(1);
				}
			} else if (pos == 2) {
				if (clientRunning) {
					this.stopClientScan();
				} else if (!PermissionsActivity.hasLocationPermissions(this.activity)) {
					Intent intent = new Intent(this.activity, PermissionsActivity.class);
					startActivity(intent);
					this.activity.overridePendingTransition(2130772023, 2130772022);
				} else if (!AppUtils.isWifiAvailable()) {
					AppUtils.showToast(this.activity.getString(R.string.no_network));
				} else {
					if (AppUtils.isLimitedMode())
						AppUtils.showToast(this.activity.getString(R.string.wifi_scanning));
					// Earlier client results are cleared, and any running scanLoop task is shut
					// down before WifiScanTask(this, 0) is submitted.
					secondAdapter.clear();
					this.clientRunning = true;
					this.setContentVisible(true);
					if (this.scanMenuItem != null)
						this.scanMenuItem.setIcon(R.drawable.ic_button_stop);
					if (this.scanLoop.isRunning()) {
						this.scanLoop.shutdown();
					}
					scanLoop.submit(new WifiScanTask(this, 0));
				}
			}
		}
		// Every item, including the scan toggle, is also passed on to the superclass.
		return super.onOptionsItemSelected(menuItem);
	}
}
