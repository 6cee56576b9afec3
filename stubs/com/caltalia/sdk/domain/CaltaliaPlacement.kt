// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk.domain

class CaltaliaPlacement(val identifier: String, val paywall: CaltaliaPaywall?, val id: String)
