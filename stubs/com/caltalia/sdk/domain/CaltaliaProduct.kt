// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk.domain

import billing.ProductDetailsInfo

/** A product of a paywall, with the store details cached for it. */
class CaltaliaProduct(val productId: String, val productDetails: ProductDetailsInfo?)
