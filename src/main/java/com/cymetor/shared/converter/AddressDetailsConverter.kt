/*
 * Builds a core Coordinate from the address's lat and lng values.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.AddressDetails
import com.cymetor.core.model.Coordinate

fun AddressDetails.asCoordinate() = Coordinate(latitude = lat, longitude = lng)
