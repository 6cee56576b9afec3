/*
 * Runs one of many unrelated jobs from a single Runnable. run() switches on kind and casts payload
 * to the type that branch expects, so a mismatched pair fails with a ClassCastException at run
 * time. Several kinds work in pairs. Kinds 9, 12, 14, 17, 19 and 23 post a new instance wrapping
 * this one to the UI thread, and the partner kind reads payload.payload to reach the activity.
 * Kind 28 posts kind 27 the same way. Kinds 1 and 4 queue a reporter on a PurchaseFlow, and kind 2
 * keeps taking tasks from a TaskScheduler until none are left.
 */
package R

import android.os.Message
import android.text.TextUtils
import android.text.method.TextKeyListener
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.customview.widget.ViewDragHelper
import app.analytics.SessionTracker
import app.billing.BillingRequest
import billing.BillingResponseCodes
import executor.ExecutorQueue
import content.PurchaseFlow
import app.handlers.DelayedCheckTask
import app.handlers.MainStartupTask
import app.handlers.RateAppTask
import app.handlers.RouterCheckTask
import app.media.MediaHandle
import app.mediatasks.MediaReporter
import app.mediatasks.MediaTask
import util.HostNormalizer
import app.owner.ListOwner
import app.pending.PendingList
import app.reporting.ReportHandle
import app.reports.AppReporter
import app.reports.ReportTask
import app.scan.CalculatorFragment
import app.scan.LanScanFragment
import app.scan.NetCheckListener
import app.scan.ResultUpdater
import app.scan.ToastRunnable
import app.scheduler.TaskScheduler
import state.AppStateChecker
import app.subnet.SubnetCalculator
import app.subnet.SubnetInfo
import app.tasklog.TaskLog
import util.AppUtils
import com.belromex.iptools.Autodafe
import com.belromex.iptools.R
import com.belromex.iptools.ui.BoardActivity
import com.belromex.iptools.ui.IPFinder
import com.belromex.iptools.ui.IntentStarter
import com.belromex.iptools.ui.PermissionsActivity
import com.belromex.iptools.ui.PremiumActivity
import com.belromex.iptools.ui.WOLActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import org.json.JSONException
import org.json.JSONObject
import task.DefaultHost
import task.WhoisTask

/** Выполняет действие, выбранное по [kind], над [payload]. */
class BackgroundTask(@JvmField val payload: Any, val kind: Int) : Runnable {

    /**
     * The owner argument is not stored. The instance gets kind 7, which clears the list's entries
     * when run.
     */
    constructor(owner: ListOwner, list: PendingList) : this(list, 7)

    override fun run() {
        when (kind) {
            0 -> {
                val state = payload as SettlingTracker
                // Cleared at the start of each run, before scheduleSettle may be called again
                // below.
                state.isPosted = false

                val helper: ViewDragHelper? = state.dragHelper
                // continueSettling(true) returns true while the helper is still moving the view,
                // so another step is scheduled with the same target. When it returns false, or
                // there is no helper, settling is over.
                if (helper != null && helper.continueSettling(true)) {
                    state.scheduleSettle(state.targetState)
                } else {
                    val behavior = state.behavior as BottomSheetBehavior<*>
                    // State 2 is BottomSheetBehavior.STATE_SETTLING. Only a sheet still marked as
                    // settling is moved to the target state, and any other state is left as it is.
                    if (behavior.state == 2) {
                        behavior.state = state.targetState
                    }
                }
            }

            1 -> {
                val source = (payload as ReportHandle).source
                val task: ReportTask = AppReporter(source)
                val flow = source.flow as PurchaseFlow
                task.flow = flow
                (flow.queue as ArrayDeque<Any?>).add(task)
                // scheduleNext is called only when the flow has no current task.
                if (flow.current == null) {
                    flow.scheduleNext()
                }
            }

            // The loop ends, and run() returns, once awaitNextTask gives null. The wait is done
            // under the scheduler's monitor, but the task itself runs outside it.
            2 -> while (true) {
                val scheduler = payload as TaskScheduler
                val localTask = synchronized(scheduler) {
                    scheduler.awaitNextTask()
                } ?: return
                val group = localTask.group!!
                // Logging is checked once per task, so the timing and log lines are skipped when
                // FINE is off. In that case startTime is -1 and is never read.
                val isLoggable = TaskScheduler.logger.isLoggable(Level.FINE)
                val startTime: Long
                if (isLoggable) {
                    startTime = System.nanoTime()
                    TaskLog.log(localTask, group, "starting")
                } else {
                    startTime = -1L
                }
                try {
                    TaskScheduler.runTask(scheduler, localTask)
                } catch (e: Throwable) {
                    // This same runnable is resubmitted so another thread carries on taking tasks.
                    // The throwable is then rethrown, which skips the "finished" log below, while
                    // the finally still logs how long the failed run took.
                    try {
                        // Поток освобождается для другой задачи, исключение пробрасывается дальше.
                        (scheduler.backend.executor as ThreadPoolExecutor).execute(this)
                        throw e
                    } finally {
                        if (isLoggable) {
                            TaskLog.log(
                                localTask,
                                group,
                                "failed a run in ".plus(TaskLog.formatDuration(System.nanoTime() - startTime))
                            )
                        }
                    }
                }
                // Reached only when runTask returned normally.
                if (isLoggable) {
                    TaskLog.log(
                        localTask,
                        group,
                        "finished run in ".plus(TaskLog.formatDuration(System.nanoTime() - startTime))
                    )
                }
            }

            3 -> {
                val request = payload as BillingRequest
                val connection = request.connection
                // The connection state is set to 0 and the codes 24 and 6 are reported before the
                // same ERROR_RESULT is delivered to the request.
                connection.updateState(0)
                val result = BillingResponseCodes.ERROR_RESULT
                connection.report(24, 6, result)
                request.deliver(result)
            }

            4 -> {
                val source = (payload as MediaHandle).source
                // Same queueing as kind 1, but with a MediaReporter in place of an AppReporter.
                val task: MediaTask = MediaReporter(source)
                val flow = source.flow as PurchaseFlow
                task.flow = flow
                (flow.queue as ArrayDeque<Any?>).add(task)
                if (flow.current == null) {
                    flow.scheduleNext()
                }
            }

            5 -> {
                val client = (payload as WhoisTask).client
                // A null client means there is nothing to close. An IOException from disconnect is
                // ignored.
                if (client != null) {
                    try {
                        client.disconnect()
                    } catch (e: IOException) {
                    }
                }
            }

            6 -> {
                val tracker = payload as SessionTracker
                val api = tracker.api
                // Only a tracker that is both foreground and paused ends the session. isForeground
                // is cleared first, so a repeated run does nothing.
                if (tracker.isForeground) {
                    if (tracker.isPaused) {
                        tracker.isForeground = false
                        try {
                            // Session length in milliseconds, measured from the static
                            // sessionStartTime.
                            val length = (System.currentTimeMillis() - SessionTracker.sessionStartTime).toDouble()
                            val config = tracker.config
                            // Tracked only when the length is at least minSessionDuration, below
                            // sessionTimeoutDuration, and auto events are on.
                            if (length >= config.minSessionDuration && length < config.sessionTimeoutDuration && api.autoEventsEnabled) {
                                // Milliseconds become seconds rounded to one decimal. For example,
                                // 12,345 ms gives round(123.45) = 123, which is 12.3.
                                val roundedLength = Math.round(length / 1000.0 * 10.0) / 10.0
                                val properties = JSONObject().apply {
                                    put("\$ae_session_length", roundedLength)
                                }
                                api.counters.increment("\$ae_total_app_sessions", 1.0)
                                api.counters.increment("\$ae_total_app_session_length", roundedLength)
                                api.track(properties, "\$ae_session", true)
                            }
                        } catch (e: JSONException) {
                            // A JSONException skips the tracking but not the flush below.
                            e.printStackTrace()
                        }
                        // When flush-on-background is enabled and the api is not blocked, a
                        // message with what 2 and the api token is sent to the dispatcher's
                        // handler.
                        if (api.options.flushOnBackground && !api.isBlocked()) {
                            val dispatcher = api.dispatcher
                            val obtain = Message.obtain()
                            obtain.what = 2
                            obtain.obj = api.token
                            obtain.arg1 = 0
                            dispatcher.handler.send(obtain)
                        }
                    }
                }
            }

            // Only the entries are cleared; the PendingList itself stays in use.
            7 -> ((payload as PendingList).entries as ArrayList<*>).clear()

            // Runs on the UI thread as the inner task posted by kind 9. payload is that kind-9
            // instance, and its payload is the BoardActivity.
            8 -> AppUtils.checkActivity((payload as BackgroundTask).payload as BoardActivity)

            // If either check passes, the activity check is posted to the UI thread wrapped in a
            // kind-8 task. Otherwise Autodafe.debug is called instead.
            9 -> if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
                ExecutorQueue.runOnUi(
                    payload as BoardActivity,
                    BackgroundTask(this, 8)
                )
            } else {
                Autodafe.debug()
            }

            // Kinds 10, 15, 20 and 21 check an activity held by a task object directly, with no
            // validity check first.
            10 -> AppUtils.checkActivity((payload as MainStartupTask).activity)

            11 -> AppUtils.checkActivity((payload as BackgroundTask).payload as IPFinder)

            // Same pattern as kind 9, paired with kind 11 for IPFinder.
            12 -> if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
                ExecutorQueue.runOnUi(
                    payload as IPFinder,
                    BackgroundTask(this, 11)
                )
            } else {
                Autodafe.debug()
            }

            13 -> AppUtils.checkActivity((payload as BackgroundTask).payload as IntentStarter)

            // Same pattern, paired with kind 13 for IntentStarter.
            14 -> if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
                ExecutorQueue.runOnUi(
                    payload as IntentStarter,
                    BackgroundTask(this, 13)
                )
            } else {
                Autodafe.debug()
            }

            15 -> AppUtils.checkActivity((payload as RateAppTask).activity)

            16 -> AppUtils.checkActivity((payload as BackgroundTask).payload as PermissionsActivity)

            // Same pattern, paired with kind 16 for PermissionsActivity.
            17 -> if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
                ExecutorQueue.runOnUi(
                    payload as PermissionsActivity,
                    BackgroundTask(this, 16)
                )
            } else {
                Autodafe.debug()
            }

            18 -> AppUtils.checkActivity((payload as BackgroundTask).payload as PremiumActivity)

            // Same pattern, paired with kind 18 for PremiumActivity.
            19 -> if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
                ExecutorQueue.runOnUi(
                    payload as PremiumActivity,
                    BackgroundTask(this, 18)
                )
            } else {
                Autodafe.debug()
            }

            20 -> AppUtils.checkActivity((payload as DelayedCheckTask).activity)

            21 -> AppUtils.checkActivity((payload as RouterCheckTask).page)

            22 -> AppUtils.checkActivity((payload as BackgroundTask).payload as WOLActivity)

            // Same pattern, paired with kind 22 for WOLActivity.
            23 -> if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
                ExecutorQueue.runOnUi(
                    payload as WOLActivity,
                    BackgroundTask(this, 22)
                )
            } else {
                Autodafe.debug()
            }

            // 130 is View.FOCUS_DOWN, so the view scrolls to its bottom.
            24 -> (payload as ScrollView).fullScroll(130)

            25 -> {
                // The !! throws if the layout has no end icon view. jumpDrawablesToCurrentState
                // skips the pressed-state animation after the simulated click.
                val view: View = (payload as TextInputLayout).findViewById<View>(com.google.android.material.R.id.text_input_end_icon)!!
                view.performClick()
                view.jumpDrawablesToCurrentState()
            }

            26 -> {
                val task = payload as CalculatorFragment

                // The host text is cleaned, then normalized only when needsNormalizing says so.
                var ip = AppUtils.cleanHost(AppUtils.getText(task.ipInput))
                if (AppUtils.needsNormalizing(ip)) {
                    ip = HostNormalizer.normalize(ip)
                }

                try {
                    var mask = AppUtils.getText(task.maskInput)
                    val range = AppUtils.getText(task.cidrInput)
                    AppUtils.logEvent("app_calc")

                    val focused: EditText = task.focusedInput
                    if (focused != task.ipInput && focused != task.maskInput || TextUtils.isEmpty(ip)) {
                        if (task.focusedInput == task.cidrInput && !TextUtils.isEmpty(range)) {
                            val network = SubnetCalculator(range)
                            val ranges = SubnetInfo(network, 0)
                            task.runIfActive(ResultUpdater(this, ranges, 1))
                        } else {
                            task.runIfActive(ToastRunnable(this, 0))
                        }
                    } else {
                        if (TextUtils.isEmpty(mask)) {
                            // An empty mask falls back to a /24 mask, and the user is shown the
                            // error_mask message.
                            mask = "255.255.255.0"
                            AppUtils.showToast(task.activity.getString(R.string.error_mask))
                        }
                        val network = SubnetCalculator(ip, mask)
                        val ranges = SubnetInfo(network, 0)
                        // ResultUpdater mode 0 is the ip/mask result and mode 1 above is the CIDR
                        // result. Both are passed through runIfActive.
                        task.runIfActive(ResultUpdater(this, ranges, 0))
                    }
                } catch (e: Exception) {
                    // Any exception from reading, parsing or calculating ends in toast 1.
                    task.runIfActive(ToastRunnable(this, 1))
                }
            }

            27 -> {
                val task = payload as BackgroundTask
                TextKeyListener.clear((task.payload as LanScanFragment).hostInput.text)
                if (!"0.0.0.0".equals((task.payload as LanScanFragment).lastHost, ignoreCase = true)) {
                    val fragment = task.payload as LanScanFragment
                    fragment.hostInput.append(fragment.lastHost)
                }
            }

            28 -> {
                val settings = DefaultHost.getInstance()
                val fragment = payload as LanScanFragment
                fragment.settings = settings
                // lastHost must be set here before kind 27 runs, because kind 27 reads it.
                fragment.lastHost = settings.getHostAddress()
                fragment.defaultHost = HostNormalizer.getDefaultHost()
                try {
                    // If the local host cannot be resolved, ignoredHost keeps its previous value.
                    fragment.ignoredHost = InetAddress.getLocalHost().hostAddress
                } catch (e: UnknownHostException) {
                }
                // Posted only after every field above is set.
                fragment.runIfActive(BackgroundTask(this, 27))
            }

            else -> {
                // Every kind not listed above, including unknown values, treats payload as a
                // NetCheckListener.
                val listener = payload as NetCheckListener
                // 0 is PackageManager.PERMISSION_GRANTED. Otherwise a toast is shown and the
                // permission is requested with request code 1011.
                if (ContextCompat.checkSelfPermission(
                        listener.owner.activity,
                        "android.permission.POST_NOTIFICATIONS"
                    ) == 0
                ) {
                    listener.owner.onNotificationsAllowed()
                } else {
                    AppUtils.showToast(listener.owner.activity.getString(R.string.msg_post_notifications_nodeny))
                    val permissions = arrayOf("android.permission.POST_NOTIFICATIONS")
                    ActivityCompat.requestPermissions(listener.owner.activity, permissions, 1011)
                }
            }
        }
    }
}
