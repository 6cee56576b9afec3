// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk.mappers

import com.caltalia.sdk.client.dto.CaltaliaPaywallDto
import com.caltalia.sdk.domain.CaltaliaPaywall
import com.caltalia.sdk.parser.Parser

class PaywallsMapper(private val parser: Parser) {
    /** The stand-in has no store details, so a mapped paywall has no products. */
    fun map(dto: CaltaliaPaywallDto): CaltaliaPaywall = CaltaliaPaywall(dto.identifier, dto.json, emptyList())
}
