// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk.domain

/** json is the paywall's remote configuration. */
class CaltaliaPaywall(val identifier: String, val json: String, val products: List<CaltaliaProduct>?)
