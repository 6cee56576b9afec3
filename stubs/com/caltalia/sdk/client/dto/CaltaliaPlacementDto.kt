// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk.client.dto

class CaltaliaPlacementDto(val identifier: String, val paywalls: List<CaltaliaPaywallDto>, val id: String)
