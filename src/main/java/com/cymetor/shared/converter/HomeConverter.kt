/*
 * Copies a home's fields into the location and home-info models; home info leaves out the
 * coordinate.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeInfo
import com.cymetor.shared.domain.model.Location

fun Home.asLocation() = Location(
    id = this.id,
    name = this.name,
    coordinate = this.coordinate,
    address = this.address
)

fun Home.asHomeInfo() = HomeInfo(
    id = id,
    name = name,
    address = address
)
