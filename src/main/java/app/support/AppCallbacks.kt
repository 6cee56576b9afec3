/*
 * Gathers many unrelated callback and helper roles into one class. What each role does depends on
 * the untyped payload field and the integer type tag set when the object is built. The roles are:
 * paywall and rate prompts after paywalls load, billing product query setup, analytics and crash
 * event forwarding, rewarded ad callbacks, a task continuation for crash report settings, cached
 * settings reading, host pinging, bitmap blur and flip, and expression value conversion. Each
 * method casts payload to the one type it needs, so it works only on an instance made by the
 * matching constructor, or after the setter that stores that payload (setProductList before
 * buildProductQueryParams, setDelegate before onEvent). The type tag changes behaviour only in the
 * Int constructor, onUserEarnedReward and then. pingHost overwrites payload with its result.
 */
package app.support

import ads.AdManager
import ads.AdsInitializer
import ads.AppConstants
import ads.DialogClickListener
import ads.RewardedAdLoadListener
import analytics.AnalyticsHolder
import analytics.AnalyticsLogger
import android.app.UiModeManager
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.preference.PreferenceManager
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.util.Log
import android.view.View
import billing.ProductDetailsInfo
import billing.ProductEntry
import billing.ProductQuery
import jobs.PurchaseTask
import com.android.billingclient.api.Purchase
import com.caltalia.sdk.CaltaliaListener
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase
import com.caltalia.sdk.domain.CaltaliaPaywall
import com.caltalia.sdk.domain.CaltaliaPlacement
import com.caltalia.sdk.domain.CaltaliaSubscription
import com.caltalia.sdk.domain.CaltaliaUser
import com.belromex.iptools.Autodafe
import com.belromex.iptools.ui.MainActivity
import com.belromex.iptools.ui.PremiumActivity
import com.belromex.iptools.ui.RateActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.shaded.protobuf.PingRequest
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import config.DefaultSettingsTransform
import config.SessionData
import config.SettingsResponse
import config.SettingsTransform
import connectors.SocketConnectorImpl
import crash.CrashController
import crash.CrashReportTask
import crash.EventLogger
import crash.IoUtils
import crash.SendEventRunnable
import crash.TaskUtils
import state.AppStateChecker
import display.UiModeConstants
import enums.EnumOrdinals
import app.keys.IllegalOperatorException
import events.EventListener
import events.SettingsCallback
import expression.Expression
import expression.ExpressionException
import expression.SchemaDefinition
import expression.SchemaField
import expression.SchemaType
import filters.EventFilter
import util.HostNormalizer
import task.ItemInfo
import logging.LogSink
import omid.OmidJson
import omid.OmidOutputDevice
import operators.ComparisonOp
import operators.GreaterOrEqualOp
import operators.GreaterThanOp
import operators.LessOrEqualOp
import operators.LessThanOp
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.ping.PingResult
import providers.SettingsData
import content.PurchaseFlow
import executor.ExecutorQueue
import app.tasks2.TaskRunnable
import settings.Settings3Transform
import shell.CommandPaths
import shell.ShellCommand
import sockets.SocketConnector
import storage.FileHolder
import callbacks.CrashReportContinuation
import threads.TaskThreadFactory
import util.AppUtils
import utils.ShellRunner
import values.ColorValue
import values.DateTimeValue
import values.UrlValue
import widget.ScrollableViewPager
import wrappers.AdWrapper
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.util.ArrayList
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * payload is the object the current role works on and stays mutable because setters and pingHost
 * replace it; type is the tag chosen by the constructor, read later to pick a branch where one
 * class serves two listener roles.
 */
class AppCallbacks(
    @JvmField var payload: Any?,
    @JvmField val type: Int
) : SettingsCallback, LogSink, EventListener, SuccessContinuation<Any?, Void?>,
    RewardedAdEventListener, OnUserEarnedRewardListener, CaltaliaListener {

    /**
     * The flag is ignored and payload starts as null, so an instance built this way has to get its
     * payload from a setter such as setProductList or setDelegate before the matching method is
     * called.
     */
    constructor(type: Int, flag: Boolean) : this(null, type)

    /**
     * Tag 6 with a RenderScript context, which blurBitmap casts payload back to and reuses across
     * calls.
     */
    constructor(renderScript: RenderScript) : this(renderScript, 6)

    /**
     * Tag 17 calls AdsInitializer.getInstance() and discards the result, then stores the default
     * SharedPreferences that saveStringList writes to; any other tag gets an empty LinkedHashSet
     * as payload.
     */
    constructor(type: Int) : this(null, type) {
        when (type) {
            17 -> {
                AdsInitializer.getInstance()
                payload = PreferenceManager.getDefaultSharedPreferences(Autodafe.instance())
            }
            else -> payload = LinkedHashSet<Any>()
        }
    }

    /**
     * Tag 20 with the settings cache file inside filesDir; filesDir is cast to File, and
     * readCachedSettings reads this path.
     */
    constructor(fileHolder: FileHolder) :
        this(File(fileHolder.filesDir as File, "com.crashlytics.settings.json"), 20)

    constructor(scrollableViewPager: ScrollableViewPager) : this(scrollableViewPager, 1)

    /**
     * The label is ignored; tag 11 makes then take its CrashReportTask branch.
     */
    constructor(task: CrashReportTask, label: String?) : this(task, 11)

    /**
     * Tag 8 with a pool that has no core threads, no practical upper bound and a 60 second
     * keep-alive; the SynchronousQueue holds nothing, so each submitted task runs at once on an
     * idle thread or on a new one.
     */
    constructor(threadFactory: TaskThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory),
        8
    )

    /**
     * These listener callbacks, through placementsDidFullyLoad, do nothing; paywallsDidFullyLoad
     * is the only purchase-listener callback with a body.
     */
    override fun caltaliaFetchProductDetails(details: List<ProductDetailsInfo>) {
    }

    override fun caltaliaNonRenewingPurchasesUpdated(purchases: List<CaltaliaNonRenewingPurchase>) {
    }

    override fun caltaliaSubscriptionsUpdated(subscriptions: List<CaltaliaSubscription>) {
    }

    override fun caltaliaDidReceivePurchase(purchase: Purchase) {
    }

    override fun caltaliaDidChangeUserID(userId: String) {
    }

    override fun userDidLoad(user: CaltaliaUser) {
    }

    override fun placementsDidFullyLoad(placements: List<CaltaliaPlacement>) {
    }

    /**
     * payload must be the MainActivity. The method first loads thresholds, SKUs and product
     * details from the chosen paywall's JSON, then decides whether this launch shows the premium
     * screen, the rate screen or neither.
     */
    override fun paywallsDidFullyLoad(paywalls: List<CaltaliaPaywall>) {
        val position = MainActivity.currentFragmentId
        val activity = payload as MainActivity

        // Select the current paywall identifier
        val counterBuy = AppUtils.getInt(0, "mbuynumber").toDouble()
        // The one-off paywall is chosen only on the last allowed premium prompt: with thresholdB
        // at 3, a stored mbuynumber of 2 gives 2.0 == 2.0 and picks paywall_one. thresholdB here
        // is whatever an earlier load left, because this load sets it only below.
        val paywallKey = if (counterBuy == AppConstants.thresholdB - 1.0) "paywall_one" else "paywall_master"
        var paywallJson: JSONObject? = null

        // Loop through the paywalls in the list until found current one and parse it
        for (paywall1 in paywalls) {
            // Identifiers match case-insensitively, and only the first match is parsed because of
            // the break after it.
            if (paywall1.identifier.equals(paywallKey, ignoreCase = true)) {
                try {
                    paywallJson = JSONObject(paywall1.json)
                    // Each opt call falls back to the default shown when the key is missing or has
                    // the wrong type, so a partial JSON still sets every threshold.
                    AppConstants.thresholdA = paywallJson.optDouble("buyRequestPeriod", 5.0)
                    AppConstants.thresholdB = paywallJson.optDouble("buyMaxRequests", 3.0)
                    AppConstants.thresholdC = paywallJson.optDouble("rateRequestPeriod", 4.0)
                    AppConstants.thresholdD = paywallJson.optDouble("rateMaxRequests", 3.0)
                    AppConstants.thresholdE = paywallJson.optDouble("rateThresold", 4.0)
                    AppConstants.initialized = paywallJson.optBoolean("showPaywallAfterOnBoarding", false)
                    AppConstants.initRunning = paywallJson.optBoolean("showCloseHint", false)
                    AppConstants.premiumSku =
                        paywallJson.optString("productHomeId", "iptools_premium")
                    AppConstants.corpSku =
                        paywallJson.optString("productHomeId", "iptools_corp")
                    // optString returns an empty string when the key is present with an empty
                    // value, so these checks bring back the built-in SKUs in that case.
                    if (TextUtils.isEmpty(AppConstants.premiumSku)) {
                        AppConstants.premiumSku = "iptools_premium"
                    }
                    if (TextUtils.isEmpty(AppConstants.corpSku)) {
                        AppConstants.corpSku = "iptools_corp"
                    }
                    val products1 = paywall1.products
                    // Details are cached by productId. Entries lacking an id or details are
                    // skipped, and a later duplicate id overwrites the earlier entry.
                    if (products1 != null && products1.isNotEmpty()) {
                        for (product in products1) {
                            val id = product.productId
                            val details = product.productDetails
                            if (!TextUtils.isEmpty(id) && details != null) {
                                AppConstants.cache[id] = details
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
                // The loop stops after the matching paywall even if its JSON failed to parse;
                // fields assigned before the exception keep their new values.
                break
            }
        }
        // started makes the prompt logic run once per activity instance, even if paywalls load
        // again.
        if (!activity.started) {
            activity.started = true
            // Offline launches advance neither counter, so they do not count towards any prompt.
            if (AppUtils.isOnline()) {
                // Users with active premium skip the premium prompt and fall through to the rate
                // check.
                if (!PremiumActivity.hasActivePremium()) {
                    val period2 = AppConstants.thresholdA
                    val maxRequests2 = AppConstants.thresholdB
                    val counter2 = AppUtils.getInt(0, "premiumCounter") + 1
                    val counterReq2 = AppUtils.getInt(0, "mbuynumber")
                    val date2 = AppUtils.getBoolean("offerPremium", false)
                    // With the defaults (period 5, max 3), a stored premiumCounter of 5 gives
                    // counter2 6 > 5. If offerPremium is false and mbuynumber 0 < 3, the premium
                    // screen opens, mbuynumber becomes 1 and the counter resets. Otherwise the
                    // incremented counter is saved.
                    if (counter2 > period2 && !date2 && counterReq2 < maxRequests2) {
                        AppUtils.writeInt(counterReq2 + 1, "mbuynumber")
                        AppUtils.writeInt(0, "premiumCounter")
                        activity.startActivity(Intent(activity, PremiumActivity::class.java))
                        activity.overridePendingTransition(2130772024, 2130772025)
                        // Returning here means the premium and rate prompts never both open on one
                        // launch.
                        return
                    } else {
                        AppUtils.writeInt(counter2, "premiumCounter")
                    }
                }
                val period = AppConstants.thresholdC
                val maxRequests = AppConstants.thresholdD
                val counter = AppUtils.getInt(1, "rateCounter") + 1
                val counterReq = AppUtils.getInt(0, "mratenumber")
                val date = AppUtils.getBoolean("offerRate", false)
                // With the defaults (period 4, max 3), the rate screen opens once the incremented
                // counter exceeds 4, offerRate is false and fewer than 3 rate prompts have been
                // shown; showing it resets rateCounter to 0.
                if (counter > period && !date && counterReq < maxRequests) {
                    AppUtils.writeInt(counterReq + 1, "mratenumber")
                    AppUtils.writeInt(0, "rateCounter")
                    activity.startActivity(Intent(activity, RateActivity::class.java))
                    activity.overridePendingTransition(2130772024, 2130772025)
                } else {
                    AppUtils.writeInt(counter, "rateCounter")
                }
            }
        }
    }

    /**
     * Stores the product list for buildProductQueryParams. An empty list throws. play_pass_subs
     * entries are left out of the type check, so [subs, play_pass_subs] passes while [inapp, subs]
     * throws.
     */
    fun setProductList(products: ArrayList<ProductEntry>) {
        if (products.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<String?>()
        for (product in products) {
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        this.payload = zzco.zzk(products)
    }

    /**
     * Builds the query from this object, so setProductList must run first and payload must still
     * hold the list it stored.
     */
    fun buildProductQueryParams(): ProductQuery {
        if ((payload as zzco<*>?) == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        return ProductQuery(this)
    }

    /**
     * payload must be the AnalyticsHolder. Nothing is logged when the clx origin or the _ae event
     * is excluded, or when the bundle carries any excluded parameter key.
     */
    override fun logAdEvent(params: Bundle) {
        val analytics = (payload as AnalyticsHolder) as AnalyticsLogger
        if (!EventFilter.excludedOrigins.contains("clx") && !EventFilter.excludedEvents.contains("_ae")) {
            val excludedParams = EventFilter.excludedParams
            val count = excludedParams.count
            // Events carrying an excluded parameter are not logged
            for (index in 0 until count) {
                if (params.containsKey(excludedParams.get(index) as String)) {
                    return
                }
            }
            // The caller's bundle is modified in place, so _r stays in it after this call.
            params.putLong("_r", 1L)
            analytics.measurement.logEvent("clx", "_ae", params)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun handlePurchaseList(purchasesList: ArrayList<String>, activate: Boolean) {
        // The flow is given a new instance wrapping this one with tag 28. Its item list and queue
        // are filled below, and the queue starts only after every task is added.
        val events = PurchaseFlow(purchasesList, AppCallbacks(this, 28))
        val items = events.items as ArrayList<ItemInfo>
        val queue = events.queue as ExecutorQueue
        if (activate) {
            // Each purchase name is matched case-insensitively against each item, queueing one
            // PurchaseTask per matching pair; a name repeated in purchasesList queues its tasks
            // again.
            for (purchase in purchasesList) {
                for (product in items) {
                    if (product.name.equals(purchase, ignoreCase = true)) {
                        queue.add(PurchaseTask(7, events, purchase, product, false))
                    }
                }
            }
            queue.start()
            return
        }
        // When not activating, purchasesList is not consulted and one TaskRunnable is queued for
        // every item.
        for (product in items) {
            queue.add(TaskRunnable(12, events, product, false))
        }
        queue.start()
    }

    /**
     * payload is the EventLogger stored by setDelegate. With none set, the event is dropped, and
     * an event whose bundle cannot become JSON is also dropped.
     */
    override fun onEvent(eventName: String, eventData: Bundle) {
        val analytics = payload as EventLogger?
        if (analytics != null) {
            try {
                // For name x and bundle {a=1} this submits $A$:{"name":"x","parameters":{"a":1}}
                // with the milliseconds elapsed since the core's start time.
                val json = "\$A\$:${bundleToJson(eventData, eventName)}"
                val core = analytics.core
                val elapsed = System.currentTimeMillis() - core.startTime
                core.worker.queue.submit(SendEventRunnable(core, elapsed, json, 0))
            } catch (ignored: JSONException) {
            }
        }
    }

    /**
     * Replaces any earlier delegate; the isLoggable result is not used.
     */
    override fun setDelegate(delegate: EventLogger) {
        payload = delegate
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, name: String): String {
            val json = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle.get(key))
            }
            json.put("name", name)
            json.put("parameters", parameters)
            return json.toString()
        }

        /**
         * Returns a new list with one converted value per input value, checked against the schema
         * field at the same position.
         */
        @JvmStatic
        fun convertValues(
            type: SchemaDefinition,
            values: ArrayList<Any?>
        ): ArrayList<Any?> {
            val schema: List<SchemaField> = type.fields()
            val result = ArrayList<Any?>(values.size)
            for ((idx, item) in values.withIndex()) {
                // Values past the end of the field list reuse the last field: with 3 fields and 5
                // values, positions 3 and 4 both use field 2.
                val schemaField: SchemaField = schema[minOf(idx, schema.lastIndex)]
                // The runtime class decides the value's schema type; null or any class not listed
                // raises ExpressionException, ending the whole conversion.
                val fieldType: SchemaType = when (item) {
                    is Long -> SchemaType.INTEGER
                    is Double -> SchemaType.NUMBER
                    is Boolean -> SchemaType.BOOLEAN
                    is String -> SchemaType.STRING
                    is DateTimeValue -> SchemaType.DATETIME
                    is ColorValue -> SchemaType.COLOR
                    is UrlValue -> SchemaType.URL
                    is JSONObject -> SchemaType.DICT
                    is JSONArray -> SchemaType.ARRAY
                    else -> {
                        if (item == null) {
                            throw ExpressionException(null, "Unable to find type for null")
                        }
                        throw ExpressionException(null, "Unable to find type for " + item.javaClass.name)
                    }
                }
                // Integer values are widened where the schema expects another type
                val converted: Any? = if (schemaField.type !== fieldType && item is Long) {
                    when (schemaField.type) {
                        SchemaType.NUMBER -> item.toDouble()
                        else -> item
                    }
                } else {
                    item
                }
                result.add(converted)
            }
            return result
        }

        /**
         * Compares through compareTo, so both operands must be comparable with each other at
         * runtime; any operator other than the four listed throws IllegalOperatorException.
         */
        @JvmStatic
        fun compare(
            op: ComparisonOp,
            lhs: Comparable<Any>,
            rhs: Comparable<Any>
        ): Boolean = when (op) {
            is GreaterOrEqualOp -> lhs >= rhs
            is GreaterThanOp -> lhs > rhs
            is LessOrEqualOp -> lhs <= rhs
            is LessThanOp -> lhs < rhs
            else -> throw IllegalOperatorException()
        }

        @JvmStatic
        fun flipHorizontally(d: Bitmap): Bitmap {
            val matrix = Matrix()
            // Scaling x by -1 mirrors the image left to right, and createBitmap builds a new
            // bitmap from the transformed pixels without filtering.
            matrix.preScale(-1f, 1f)
            val dst = Bitmap.createBitmap(d, 0, 0, d.width, d.height, matrix, false)
            // The result's density is set to 160 whatever the source bitmap's density was.
            dst.density = 160
            return dst
        }

        /**
         * Runs one system ping and returns its raw output, or null if resolving, building or
         * running the command throws; the stack trace is printed only in debug builds.
         */
        @JvmStatic
        fun runPing(request: PingRequest): String? {
            try {
                val host = request.host
                // Hosts matching the IPv6 pattern use ping6, all others use ping.
                val binary = CommandPaths.resolve(if (AppUtils.ipv6Pattern.matcher(host).matches()) "ping6" else "ping")
                val shell = ShellCommand("pingExec")
                val timeout = request.timeout
                shell.timeout = timeout
                val ttl = request.ttl
                val size = request.packetSize
                val target = request.host
                // Sends a single packet with the request's ttl, payload size and deadline; the
                // shell timeout is set to the same timeout value.
                return ShellRunner.run(shell, "$binary -c 1 -t $ttl -s $size -w $timeout ${shellQuote(target)}").output
            } catch (ignored: Exception) {
                if (Autodafe.isDebug()) {
                    ignored.printStackTrace()
                }
                return null
            }
        }

        /**
         * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
         * quote, reopen), so a'b becomes 'a'\''b' and the host reaches ping as one literal
         * argument.
         */
        private fun shellQuote(value: String): String {
            return "'" + value.replace("'", "'\\''") + "'"
        }

    }

    /**
     * Returns a JSON built from four zero values, plus noOutputDevice when it can be set. rootView
     * is not read.
     */
    fun getOmidInfo(rootView: View): JSONObject {
        var hasNoOutputDevices = false
        val json = OmidJson.build(0, 0, 0, 0)
        val uiModeManager: UiModeManager? = AppStateChecker.uiModeManager
        val deviceCategory: Int
        if (uiModeManager != null) {
            val currentModeType = uiModeManager.currentModeType
            // Only UI mode type 4 maps to connectedTv; every other mode, and a missing
            // UiModeManager, gives category 2.
            deviceCategory = if (currentModeType != 1 && currentModeType == 4) UiModeConstants.connectedTv else 2
        } else {
            deviceCategory = 2
        }
        // Only the first mapped device category reports no output device
        when (OmidOutputDevice.deviceCategoryMap[EnumOrdinals.ordinal(deviceCategory)]) {
            1 -> hasNoOutputDevices = true
            else -> {
            }
        }
        try {
            // If put fails, the error is logged and the JSON is returned without the
            // noOutputDevice key.
            json.put("noOutputDevice", hasNoOutputDevices)
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
        }
        return json
    }

    /**
     * payload must be the RenderScript context from the RenderScript constructor. A radius of 0
     * returns the caller's bitmap itself, not a copy.
     */
    fun blurBitmap(
        bitmap: Bitmap,
        rad: Int,
    ): Bitmap {
        if (rad == 0) {
            return bitmap
        }
        val radius: Int
        var scale = 1f
        // The intrinsic blur accepts radii up to 25, so larger radii shrink the image instead. For
        // rad 50, scale is 2, a 400x300 bitmap is blurred at 200x150 with radius 25, and the
        // smaller bitmap is what comes back.
        if (rad > 25) {
            scale = rad * 1.0f / 25
            radius = 25
        } else {
            radius = rad
        }
        // Either path writes the blur into a new bitmap, so the caller's bitmap is not
        // overwritten. Negative radii go straight to setRadius, which rejects values outside (0,
        // 25].
        val baseBitmap = if (scale == 1f) {
            bitmap.copy(bitmap.config!!, false)
        } else {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(), false)
        }
        val rs = payload as RenderScript
        val input = Allocation.createFromBitmap(rs, baseBitmap)
        val output = Allocation.createTyped(rs, input.type)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setRadius(radius.toFloat())
        script.setInput(input)
        script.forEach(output)
        output.copyTo(baseBitmap)
        // Allocations and the script are destroyed on every call, while the RenderScript context
        // in payload is kept for the next call.
        input.destroy()
        output.destroy()
        script.destroy()
        return baseBitmap
    }

    /**
     * Evaluates with this object as context. ExpressionException passes through unchanged; any
     * other exception is wrapped with its message (or an empty one) and kept as the cause.
     */
    fun evaluate(expr: Expression): Any? {
        return try {
            expr.evaluate(this)
        } catch (e: ExpressionException) {
            throw e
        } catch (e2: Exception) {
            throw ExpressionException(
                if (e2.message != null) e2.message.toString() else "",
                e2
            )
        }
    }

    /**
     * Names that are not valid IPs are normalized and written back into the request, so runPing
     * pings the normalized host.
     */
    fun pingHost(request: PingRequest): PingResult {
        var host = request.host
        if (!AppUtils.isValidIp(host)) {
            host = HostNormalizer.normalize(host)
            request.host = host
        }
        val res = runPing(request)
        // Output containing the packet loss summary counts as a completed ping, and the raw text
        // is kept without time or status. Null output, for example when the command failed, leads
        // to the fallbacks below.
        if (!TextUtils.isEmpty(res) && res!!.contains("% packet loss")) {
            payload = PingResult(host, res)
        } else {
            payload = PingResult(host, null)
            val ts = System.currentTimeMillis()
            var connectTime = -1L
            var time: Long
            try {
                // Time is the milliseconds isReachable took when it succeeds within 5000 ms, so a
                // reply after 40 ms gives 40; a false result or any exception gives -1.
                time = if (InetAddress.getByName(host).isReachable(5000)) System.currentTimeMillis() - ts else -1L
            } catch (ignored: Exception) {
                time = -1L
            }
            if (time < 0L) {
                // fall back to a TCP connection on the echo port
                val ts2 = System.currentTimeMillis()
                try {
                    val sc: SocketConnector = SocketConnectorImpl()
                    sc.connectTimeout = 5000
                    sc.timeout = 5000
                    // Port 7 is tried with 5 second connect and read timeouts, and only a
                    // connected socket sets connectTime.
                    sc.connect(host, 7)
                    val socket = sc.socket
                    if (socket != null && socket.isConnected) {
                        connectTime = System.currentTimeMillis() - ts2
                        sc.disconnect()
                    }
                } catch (ignored: Exception) {
                }
                // connectTime stays -1 when the connection fails, which leads to the Timed out
                // status.
                time = connectTime
            }
            if (time >= 0L) {
                val result = payload as PingResult
                result.time = time.toFloat()
                result.status = "OK"
            } else {
                (payload as PingResult).status = "Timed out"
            }
        }
        // The result also stays in payload and replaces what was stored there before.
        return payload as PingResult
    }

    /**
     * payload must be the SharedPreferences stored by the type 17 constructor. Items are joined
     * with a three-character separator, so an item containing that sequence cannot be split back
     * the same way, and apply writes in the background.
     */
    fun saveStringList(key: String, list: ArrayList<String>) {
        (payload as SharedPreferences).edit().putString(key, TextUtils.join("\u201a\u2017\u201a", list.toTypedArray<String>())).apply()
    }

    override fun onAdFailedToShow(adError: AdError?) {
        // Called when an rewarded ad failed to show on Yandex
    }

    /**
     * A positive reward only marks it pending; onAdDismissed delivers it after the ad closes.
     */
    override fun onRewarded(reward: Reward) {
        if (reward.amount > 0) {
            (((payload as AdWrapper).owner as AdManager)).showPending = true
        }
    }

    override fun onUserEarnedReward(item: RewardItem) {
        // Tag 15 means payload is a DialogClickListener and any other tag a
        // RewardedAdLoadListener; both branches only mark a positive reward as pending on that
        // manager.
        when (type) {
            15 -> {
                if (item.amount > 0) {
                    (payload as DialogClickListener).manager.showPending = true
                }
            }
            else -> {
                if (item.amount > 0) {
                    (payload as RewardedAdLoadListener).manager.showPending = true
                }
            }
        }
    }

    override fun onAdShown() {
        // Called when ad is shown on Yandex
        val wrap = payload as AdWrapper
        // payload must be an AdWrapper whose owner is the AdManager.
        val adm = wrap.owner as AdManager
        // Dismiss dialog window if there is
        if (adm.dialog != null && adm.dialog!!.isShowing) {
            adm.dialog!!.dismiss()
        }
    }

    /**
     * Detaches and clears the finished ad so it is not shown again, then requests a new one before
     * handling the pending reward.
     */
    override fun onAdDismissed() {
        // Called when ad is dismissed on Yandex
        val wrap = payload as AdWrapper
        val adm = wrap.owner as AdManager
        val rewardedAd: RewardedAd? = adm.yandexRewardedAd
        if (rewardedAd != null) {
            rewardedAd.setAdEventListener(null)
            adm.yandexRewardedAd = null
        }
        adm.loadYandexRewarded(false)
        if (adm.showPending) {
            // The flag is cleared before onReward runs, so a second dismissal cannot deliver the
            // same reward twice.
            adm.showPending = false
            adm.host.onReward()
        }
    }

    override fun onAdImpression(impressionData: ImpressionData?) {
        // Called when ad is impression happend on Yandex
    }

    override fun onAdClicked() {
        // Called when a click is recorded for an ad on Yandex
        AppUtils.logEvent("app_click")
    }

    /**
     * A null settings response yields an already completed task, and no reports are processed.
     */
    override fun then(obj: Any?): Task<Void?> {
        when (type) {
            11 -> {
                if ((obj as SettingsResponse?) == null) {
                    return Tasks.forResult(null)
                }
                // Tag 11: payload is the CrashReportTask, and the returned task completes only
                // when pending report processing and the settings submission have both finished.
                val crashlyticsController = (payload as CrashReportTask).controller
                return Tasks.whenAll(
                    CrashController.processPendingReports(crashlyticsController),
                    crashlyticsController.settingsManager.submit(null, crashlyticsController.executorHolder.executor)
                )
            }
            else -> {
                if ((obj as SettingsResponse?) == null) {
                    return Tasks.forResult(null)
                }
                // Other tags start both steps without waiting and resolve initTask so callers
                // waiting on it go on; trySetResult does nothing if the task is already complete.
                val holder = payload as android.support.v4.media.SharedHolder
                CrashController.processPendingReports(holder.owner as CrashController)
                val crashlyticsController = holder.owner as CrashController
                crashlyticsController.settingsManager.submit(null, crashlyticsController.executorHolder.executor)
                crashlyticsController.initTask.trySetResult(null)
                return Tasks.forResult(null)
            }
        }
    }

    /**
     * payload must be the cache file from the FileHolder constructor. A missing file, or any read
     * or parse failure, returns null, and the stream is closed in finally on every path.
     */
    fun readCachedSettings(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", 3);
        var fis: FileInputStream? = null
        try {
            val settingsFile = payload as File
            if (settingsFile.exists()) {
                fis = FileInputStream(settingsFile);
                return JSONObject(IoUtils.readStream(fis));
            } else {
                Log.isLoggable("FirebaseCrashlytics", 2)
            }
        } catch (ex2: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", ex2);
        } finally {
            IoUtils.closeOrLog(fis, "Error while closing settings cache file.");
        }

        return null;
    }

    @Throws(JSONException::class)
    fun parseSettings(settingsJson: JSONObject): SettingsResponse {
        // getInt throws JSONException when settings_version is missing or not a number, so the
        // caller sees that instead of a default.
        val settingsVersion: Int = settingsJson.getInt("settings_version")
        val transform: SettingsTransform
        // Only version 3 gets its own transform; any other version is logged and parsed with
        // default settings values.
        if (settingsVersion != 3) {
            Log.e("FirebaseCrashlytics","Could not determine SettingsJsonTransform for settings version "
                        + settingsVersion + ". Using default settings values.",null)
            transform = DefaultSettingsTransform()
        } else {
            transform = Settings3Transform()
        }
        // payload must be the SettingsData this transform builds from.
        return transform.buildSettings(payload as SettingsData, settingsJson)
    }

    fun handleUncaughtException(sessionData: SessionData, thread: Thread, ex: Throwable) {
        val controller = payload as CrashController
        // Locking the controller makes two threads crashing at once handle their reports one after
        // another.
        synchronized(controller) {
            Objects.toString(ex)
            thread.name

            Log.isLoggable("FirebaseCrashlytics", 3);
            val now = System.currentTimeMillis()
            val crashHandler = controller.executorHolder.executor
            val reportTask = CrashReportTask(controller, now, ex, thread, sessionData)
            // Queue the report behind the pending work of the serial executor
            val taskType =
                synchronized(crashHandler.lock) {
                    // Chaining onto the tail under the executor's lock puts the report after all
                    // work already queued; the new tail is what later work will wait on.
                    crashHandler.tail = crashHandler.tail.continueWithTask(crashHandler.delegate, CrashReportContinuation(reportTask, 20))
                    crashHandler.tail
                }
            try {
                // Blocks the crashing thread until the report task finishes. A timeout is logged
                // as a settings fetch timeout, and any other error is logged without being
                // rethrown.
                TaskUtils.awaitTask(taskType)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }

        }
    }
}
