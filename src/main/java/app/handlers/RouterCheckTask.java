/*
 * Decides which address the router page opens. Mode 0 gates on AppStateChecker before posting
 * R.BackgroundTask with code 21 to the page. Any other mode works only when online: it reads the
 * saved router address, checks it and probes it over HTTP, then posts a RouterFollowUpTask back to
 * the page. That task uses mode 1 to ask for an address, or mode 0 to open the chosen one.
 */
package app.handlers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import state.AppStateChecker;
import com.belromex.iptools.Autodafe;
import com.belromex.iptools.ui.RouterPage;
import executor.ExecutorQueue;
import task.DefaultHost;
import util.AppUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RouterCheckTask implements Runnable {
    public final int mode;
    public final RouterPage page;

    public RouterCheckTask(RouterPage activity, int mode) {
        this.mode = mode;
        this.page = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RouterPage activity = this.page;
                // The task is posted only when isPrimaryValid or isSecondaryValid returns true. Otherwise
                // Autodafe.debug() runs and nothing is posted.
                if (!AppStateChecker.isPrimaryValid() && !AppStateChecker.isSecondaryValid()) {
                    Autodafe.debug();
                } else {
                    R.BackgroundTask runnable = new R.BackgroundTask(this, 21);
                    ExecutorQueue.runOnUi(activity, runnable);
                }
                break;
            default:
                // The probe below blocks on a synchronous OkHttp call, so this mode must run off
                // the main thread.
                if (AppUtils.isOnline()) {
                    RouterPage pageHandle = this.page;
                    // The default host address becomes hintText, the fallback used when the probe
                    // fails. It is also the default value returned for a missing router_addr
                    // preference.
                    String hostName = DefaultHost.getInstance().getHostAddress();
                    pageHandle.hintText = hostName;
                    String saved = AppUtils.getString("router_addr", hostName);
                    pageHandle.defaultAddress = saved;
                    if (!AppUtils.isValidAddress(saved) || "0.0.0.0".equalsIgnoreCase(pageHandle.defaultAddress)) {
                        RouterFollowUpTask runnable = new RouterFollowUpTask(this, 1);
                        ExecutorQueue.runOnUi(pageHandle, runnable);
                    } else {
                        String value = pageHandle.defaultAddress;
                        Pattern pattern = AppUtils.URL_PATTERN;
                        Matcher matcher = pattern.matcher(value);
                        if (!matcher.matches()) {
                            value = "http" + "://" + value;
                        }
                        boolean reachable = false;
                        try {
                            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                            // Only the connect phase is limited to one second, so a host that
                            // cannot be reached fails quickly into the catch below.
                            builder.connectTimeout(1L, TimeUnit.SECONDS);
                            OkHttpClient httpClient = builder.build();
                            Request.Builder request = new Request.Builder();
                            request.url(value);
                            Response response = httpClient.newCall(request.build()).execute();
                            int statusCode = response.code();
                            response.close();
                            // Any other final status counts as unreachable. For example, a 401
                            // from a login page or a 500 leads to the fallback.
                            if (statusCode == 200) {
                                reachable = true;
                            }
                        } catch (Exception e) {
                            // Ignore and fall back
                        }
                        // A failed or non-200 probe replaces the address with the default host,
                        // and navigation still goes ahead through follow-up mode 0.
                        if (!reachable) {
                            pageHandle.defaultAddress = pageHandle.hintText;
                        }
                        RouterFollowUpTask runnable = new RouterFollowUpTask(this, 0);
                        ExecutorQueue.runOnUi(pageHandle, runnable);
                    }
                }
                break;
        }
    }
}
