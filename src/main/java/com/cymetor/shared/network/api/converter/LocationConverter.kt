/*
 * Maps both generated Location models to the domain Home. Each optional coordinate goes through
 * the matching coordinate converter.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.Location
import com.cymetor.shared.domain.model.Home
import com.cymetor.openapiApp.model.Location as NgAppLocation

internal fun Location.asDomainModel(): Home {
    return Home(
        id = id,
        name = name,
        address = address,
        coordinate = coordinate?.asDomainModel(),
    )
}

/**
 * No address is passed, so the NgApp location gets Home's default for that field.
 */
internal fun NgAppLocation.asDomainModel(): Home {
    return Home(
        id = id,
        name = name,
        coordinate = coordinate?.asDomainModel(),
    )
}
