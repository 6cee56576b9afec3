// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase
import com.caltalia.sdk.domain.CaltaliaSubscription

/**
 * There is no store here: a purchase fails with BILLING_UNAVAILABLE, a restore finds nothing,
 * there is no premium access and no paywall (an empty list is delivered to the listener). Answers
 * come on the main thread, later, as the SDK's do. Only a test's own call to
 * [setPaidStateForTests] makes it report a paid state; the app never calls that.
 */
object Caltalia {
    /** Play Billing's response code for "billing is not available on this device". */
    const val BILLING_UNAVAILABLE = 3

    private var listener: CaltaliaListener? = null
    @Volatile
    private var premiumAccess = false
    @Volatile
    private var nonRenewing: List<CaltaliaNonRenewingPurchase> = emptyList()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The listener is told, later on the main thread, what the SDK has: no placements, no paywalls. */
    fun setListener(listener: CaltaliaListener?) {
        this.listener = listener
        if (listener != null) {
            mainHandler.post {
                if (this.listener === listener) {
                    listener.placementsDidFullyLoad(emptyList())
                    listener.paywallsDidFullyLoad(emptyList())
                }
            }
        }
    }

    fun hasPremiumAccess(): Boolean = premiumAccess

    fun nonRenewingPurchases(): List<CaltaliaNonRenewingPurchase> = nonRenewing

    fun purchase(
        activity: Activity,
        productId: String,
        offerId: String?,
        oldProductId: String?,
        replacementMode: Int?,
        isOfferPersonalized: Boolean,
        callback: (CaltaliaPurchaseResult) -> Unit,
    ) {
        val error = if (premiumAccess) null else CaltaliaError(BILLING_UNAVAILABLE, "Billing is not available (no store here).")
        mainHandler.post { callback(CaltaliaPurchaseResult(error)) }
    }

    fun restorePurchases(callback: (List<CaltaliaSubscription>, List<CaltaliaNonRenewingPurchase>, CaltaliaError?) -> Unit) {
        val purchases = nonRenewing
        mainHandler.post { callback(emptyList(), purchases, null) }
    }

    /**
     * For tests only; the app never calls this. Sets what the stand-in reports as bought:
     * premium access and the non-renewing purchases. (false, empty list) goes back to unpaid.
     */
    @JvmStatic
    fun setPaidStateForTests(premiumAccess: Boolean, nonRenewingPurchases: List<CaltaliaNonRenewingPurchase>) {
        this.premiumAccess = premiumAccess
        this.nonRenewing = ArrayList(nonRenewingPurchases)
    }
}
