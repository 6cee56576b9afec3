// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk

import billing.ProductDetailsInfo
import com.android.billingclient.api.Purchase
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase
import com.caltalia.sdk.domain.CaltaliaPaywall
import com.caltalia.sdk.domain.CaltaliaPlacement
import com.caltalia.sdk.domain.CaltaliaSubscription
import com.caltalia.sdk.domain.CaltaliaUser

interface CaltaliaListener {
    fun caltaliaFetchProductDetails(details: List<ProductDetailsInfo>)

    fun caltaliaNonRenewingPurchasesUpdated(purchases: List<CaltaliaNonRenewingPurchase>)

    fun caltaliaSubscriptionsUpdated(subscriptions: List<CaltaliaSubscription>)

    fun caltaliaDidReceivePurchase(purchase: Purchase)

    fun caltaliaDidChangeUserID(userId: String)

    fun userDidLoad(user: CaltaliaUser)

    fun placementsDidFullyLoad(placements: List<CaltaliaPlacement>)

    fun paywallsDidFullyLoad(paywalls: List<CaltaliaPaywall>)
}
