/*
 * Maps the generated latitude/longitude pairs (lat, lng) from both API models into the domain
 * Coordinate, with only the openapiApp2 coordinate also mapped back.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.LocationCoordinate
import com.cymetor.core.model.Coordinate
import com.cymetor.openapiApp.model.LocationCoordinate as NgAppLocationCoordinate

internal fun LocationCoordinate.asDomainModel(): Coordinate {
    return Coordinate(
        latitude = lat,
        longitude = lng,
    )
}

/**
 * Only the openapiApp2 model gets a reverse mapping; the NgApp coordinate is converted one way.
 */
internal fun Coordinate.asApiModel(): LocationCoordinate {
    return LocationCoordinate(
        lat = latitude,
        lng = longitude,
    )
}

internal fun NgAppLocationCoordinate.asDomainModel(): Coordinate {
    return Coordinate(
        latitude = lat,
        longitude = lng,
    )
}
