/*
 * Turns placement DTOs into domain placements, copying identifier and id and passing only the
 * first paywall through a PaywallsMapper built from the given Parser.
 */
package com.caltalia.sdk.mappers

import com.caltalia.sdk.client.dto.CaltaliaPlacementDto
import com.caltalia.sdk.domain.CaltaliaPlacement
import com.caltalia.sdk.parser.Parser

class PlacementsMapper(parser: Parser) {
  private val paywallsMapper = PaywallsMapper(parser)

  fun map(dto: List<CaltaliaPlacementDto>): List<CaltaliaPlacement> = dto.map { map(it) }

  fun map(placementDto: CaltaliaPlacementDto): CaltaliaPlacement {
    // A placement with an empty paywalls list gets a null paywall; any further paywalls are
    // dropped.
    return CaltaliaPlacement(placementDto.identifier, placementDto.paywalls.firstOrNull()?.let { paywallsMapper.map(it) }, placementDto.id, )
  }
}
