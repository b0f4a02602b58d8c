/*
 * Rebuilds a Home from a Location field for field, reversing Home.asLocation.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.Location

fun Location.asHome() = Home(
    id = id,
    name = name,
    coordinate = coordinate,
    address = address
)
